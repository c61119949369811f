/*
 * Two-column job picker. The constructor parses each string of R.array.set_job_items into a
 * category and its jobs. A tap in the left list calls showCategory, which refills the right list.
 * A tap in the right list reports the chosen job to the JobSelectCallback. setSelectedItems
 * restores a saved pair through the same showCategory path.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 职业两级选择：左列为行业，右列为该行业下的职业。
 * 数据来自 R.array.set_job_items，每项写作 "行业|职业1|职业2..."。
 * 选中职业后回调 "行业-职业"；行业与职业相同（如“学生”、“无”）时只回调该名称。
 */
public class ViewMiddle extends LinearLayout {

    public interface JobSelectCallback {
        void onJobSelected(String job);
    }

    private final List<String> categories = new ArrayList<>();
    /**
     * Parallel to categories: positions.get(i) holds the jobs of categories.get(i).
     */
    private final List<List<String>> positions = new ArrayList<>();
    /**
     * Backing list of positionAdapter. It is refilled in place, so the adapter keeps pointing at
     * the same list and only needs notifyDataSetChanged.
     */
    private final List<String> currentPositions = new ArrayList<>();
    private final ListView categoryList;
    private final ListView positionList;
    private final ArrayAdapter<String> positionAdapter;
    private JobSelectCallback onSelectListener;
    /**
     * Index of the category whose jobs are shown. It is read when a job is tapped to build the
     * reported name.
     */
    private int selectedCategory = 0;

    public ViewMiddle(Context context) {
        this(context, null);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String item : context.getResources().getStringArray(R.array.set_job_items)) {
            // split takes a regex, so the pipe is escaped. "A|B|C" gives category "A" with jobs
            // [B, C]. An entry without a pipe gives a category with no jobs.
            String[] parts = item.split("\\|");
            categories.add(parts[0]);
            List<String> sub = new ArrayList<>();
            for (int i = 1; i < parts.length; i++) {
                sub.add(parts[i]);
            }
            positions.add(sub);
        }
        categoryList = new ListView(context);
        positionList = new ListView(context);
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        positionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, categories));
        positionAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, currentPositions);
        positionList.setAdapter(positionAdapter);
        addView(categoryList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        addView(positionList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCategory(position);
            }
        });
        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener == null) {
                    return;
                }
                // The category comes from selectedCategory, not from the left list's checked row,
                // so both are kept equal by showCategory.
                String category = categories.get(selectedCategory);
                String job = currentPositions.get(position);
                // Category "A" with job "B" is reported as "A-B". An entry listing its own name as
                // the job, such as "X|X", is reported as "X" alone.
                onSelectListener.onJobSelected(category.equals(job) ? job : category + "-" + job);
            }
        });
        // Guards against an empty array, where showCategory(0) would fail on positions.get(0).
        if (!categories.isEmpty()) {
            showCategory(0);
        }
    }

    /**
     * Syncs the checked category, the backing list and selectedCategory. It clears the job choice
     * so a row checked under the old category does not stay checked under the new one.
     */
    private void showCategory(int index) {
        selectedCategory = index;
        categoryList.setItemChecked(index, true);
        currentPositions.clear();
        currentPositions.addAll(positions.get(index));
        positionAdapter.notifyDataSetChanged();
        positionList.clearChoices();
    }

    /**
     * 选中已保存的行业与职业；找不到（如 "0"）时停在第一个行业
     */
    public void setSelectedItems(String category, String job) {
        int index = categories.indexOf(category);
        // An unknown category, such as "0", falls back to the first category and leaves no job
        // chosen.
        if (index < 0) {
            if (!categories.isEmpty()) {
                showCategory(0);
            }
            return;
        }
        showCategory(index);
        // Runs after showCategory, so the job is looked up only among the jobs of that category.
        int jobIndex = currentPositions.indexOf(job);
        if (jobIndex >= 0) {
            positionList.setItemChecked(jobIndex, true);
            // Scrolls the job list so the restored choice is visible.
            positionList.setSelection(jobIndex);
        }
    }

    public void setOnSelectListener(JobSelectCallback onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
