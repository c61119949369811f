/*
 * A debug screen for inspecting user databases. A button deletes one database with a fixed name.
 * On creation, the screen opens the user database for a fixed prefix through UserDatabaseHelper
 * and logs its path beside the path getDatabasePath gives for the same name. It then scans a fixed
 * databases directory and logs every file name it finds there.
 */
package com.obdario.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.text.CommonUtils;

import com.obdario.common.database.UserDatabaseHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DebugAppDBTestActivity extends BaseActivity {
    private String dbPrefix = "12950015343166";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState , false);
        setContentView(R.layout.ms_activity_debug_app_dbtest);

        TextView textViewDBInfo = findViewById(R.id.textViewDBInfo);

        findViewById(R.id.btnDBDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteDatabase returns false when no database by that name exists. The result is
                // only logged.
                boolean delResult=deleteDatabase("1000000000_users.db");
                AppLogs.log(5,"DebugAppDBTestActivity","删除数据:"+delResult);
            }
        });


        String dbPath="";
        // Builds the same file name the helper is expected to use, the prefix followed by
        // "_users.db", so the two logged paths can be compared.
        String userDBName = CommonUtils.appendAll(new StringBuilder(), dbPrefix, "_users.db");
        UserDatabaseHelper dbHelper = UserDatabaseHelper.getInstance(DebugAppDBTestActivity.this, dbPrefix);
        // Opening the database writable yields the file path actually in use.
        dbPath=dbHelper.getWritableDatabase().getPath();
        AppLogs.log(5,"DebugAppDBTestActivity","PATH:"+dbPath);
        File dbFile=getDatabasePath(userDBName);
        AppLogs.log(5,"DebugAppDBTestActivity","getDatabasePath():"+dbFile);

        List<String> dbNameList = new ArrayList<>();
        // Hard-coded data directory for the com.obdario package under user 0. If it is missing or
        // unreadable, nothing is listed.
        File flDir = new File("/data/user/0/com.obdario/databases/");
        File[] files = flDir.listFiles();
        // listFiles() returns null when the directory is missing or not readable
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                String fileName = files[i].getName();
                // Only names starting with "1" go into dbNameList, but every file's name is
                // logged.
                if(fileName.startsWith("1")) {
                    dbNameList.add(fileName);
                }
                CommonUtils.logInfoString("文件名:",fileName,"FileUtils");
            }
        }
    }
}
