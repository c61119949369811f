/*
 * Per-user data access for family members, converting between FamilyMember objects and
 * FamilyMemberEntity rows. getInstance must be called first: it picks the DAO for a user id and
 * rebuilds the static FamilyMemberDb on every call. All reads and writes go through that shared
 * helper, so they target whichever user was passed to getInstance last.
 */
package com.obdario.family.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.FamilyMemberDb;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FamilyMemberDao extends BaseDao {

    private static FamilyMemberDao instance = null;
    private static FamilyMemberDb userDb = null;
    private static Lock lock = new ReentrantLock();
    private static String currentUid = null;

    private FamilyMemberDao(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    public static FamilyMemberDao getInstance(String uid) {
        lock.lock();
        try {
            // The DAO is rebuilt only when the user id changes; e.g. uid 42 keeps one instance
            // across calls, while its helper file 42_users.db is reopened each time.
            if (null == instance || null == currentUid || !currentUid.equals(uid)) {
                currentUid = uid;
                instance = new FamilyMemberDao(UserDatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            }
            userDb = new FamilyMemberDb(uid + "_users.db");
        } catch (Exception e) {
            // errors while opening the database are ignored
        }
        // Because exceptions are caught, the lock is released and the previous instance, possibly
        // null, is returned.
        lock.unlock();
        return instance;
    }

    /**
     * Copies every field, turning a null room id into an empty string and the int status into
     * text. With resucc true the row is stamped with the current time in whole seconds, e.g.
     * 12345678 ms becomes 12345.
     */
    public FamilyMemberEntity toEntity(FamilyMember member, boolean resucc) {
        if (member == null)
            return null;

        FamilyMemberEntity entity = new FamilyMemberEntity();
        entity.setRoomid(StringUtils.emptyIfNull(member.getRoomid()));
        entity.setRole(member.getRole());
        entity.setRole_name(member.getRole_name());
        entity.setUserid(member.getUserid());
        entity.setAvatar(member.getAvatar());
        entity.setNickname(member.getNickname());
        entity.setGender(member.getGender());
        entity.setAge(member.getAge());
        entity.setTuhao_honor(member.getTuhao_honor());
        entity.setCharm_honor(member.getCharm_honor());
        entity.setXingguang_icon(member.getXingguang_icon());
        entity.setXingguang_level(member.getXingguang_level());
        entity.setDedicate(member.getDedicate());
        entity.setReason(member.getReason());
        entity.setStatus(String.valueOf(member.getStatus()));

        if (resucc)
            entity.setTimestamp((int) (System.currentTimeMillis() / 1000));

        return entity;
    }

    /**
     * Returns null, not an empty list, when the room has no rows.
     */
    public synchronized List<FamilyMember> getMembers(String rid) {
        List<FamilyMemberEntity> mEntities = userDb.findRecentByRoomId(rid);
        List<FamilyMember> members = null;
        if (null != mEntities && mEntities.size() > 0) {
            members = new ArrayList<FamilyMember>();
            for (FamilyMemberEntity mEntity : mEntities) {
                members.add(toMember(mEntity));
            }
        }
        return members;
    }

    /**
     * Null when no row matches the user id.
     */
    public synchronized FamilyMember getMember(String userid) {
        FamilyMemberEntity mEntity = userDb.getByUserId(userid);
        return toMember(mEntity);
    }

    /**
     * The room id and timestamp are not copied back. A status failing isNotNullString becomes 0,
     * and a non-numeric one throws NumberFormatException.
     */
    public FamilyMember toMember(FamilyMemberEntity memberEntity) {
        if (null == memberEntity) {
            return null;
        }
        FamilyMember member = new FamilyMember();
        member.setRole(memberEntity.getRole());
        member.setRole_name(memberEntity.getRole_name());
        member.setUserid(memberEntity.getUserid());
        member.setAvatar(memberEntity.getAvatar());
        member.setNickname(memberEntity.getNickname());
        member.setGender(memberEntity.getGender());
        member.setAge(memberEntity.getAge());
        member.setTuhao_honor(memberEntity.getTuhao_honor());
        member.setCharm_honor(memberEntity.getCharm_honor());
        member.setXingguang_icon(memberEntity.getXingguang_icon());
        member.setXingguang_level(memberEntity.getXingguang_level());
        member.setDedicate(memberEntity.getDedicate());
        member.setReason(memberEntity.getReason());
        member.setStatus(StringUtils.isNotNullString(memberEntity.getStatus()) ? Integer.parseInt(memberEntity.getStatus()) : 0);

        return member;
    }

    /**
     * Always stamps the current time, so saved rows carry their save time in seconds.
     */
    public synchronized boolean saveMember(FamilyMember member) {
        return userDb.save(toEntity(member, true));
    }

    /**
     * timestamp is taken in milliseconds and stored in seconds by integer division, e.g. 5999
     * becomes 5.
     */
    public synchronized boolean updateMember(String roomId, long timestamp, String userid) {
        return userDb.updateTimestampRoom(roomId, timestamp / 1000, userid);
    }
}
