/*
 * Abstract RecyclerView adapter base over a list of UserBaseInfo, answering letter-index questions
 * from each user's first letter. It supplies the item count, the letter at a position, the first
 * index for a letter, and the index where the next letter group begins. A null or empty list
 * yields 0, null or -1.
 */
package com.obdario.me.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<UserBaseInfo> users;

    public  AZBaseAdapter(List<UserBaseInfo> users) {
        this.users = users;
    }

    public List<UserBaseInfo> getUsers() {
        return users;
    }

    /**
     * Only the empty-list case is guarded; position must lie within users or get throws.
     */
    public String getLetterAt(int position){
        if (users == null || users.isEmpty()) return null;
        UserBaseInfo userBaseInfo = users.get(position);
        return userBaseInfo.getFirstLetter();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0: users.size();
    }

    /**
     * Linear scan that returns the first match, so when users are grouped by letter this is the
     * start of that letter's group; -1 if no user has it.
     */
    public int indexOfLetter(String letter){
        if (users == null || users.isEmpty()) return -1;
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            UserBaseInfo userBaseInfo = users.get(i);
            if (userBaseInfo.getFirstLetter().equals(letter)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the first index after position whose letter differs from users[position]. For
     * letters A,A,B, position 0 gives 2; position 2 gives -1, since size 3 is not greater than 3.
     */
    public int findNextLetterIndex(int position){
        int index = -1;
        if (users == null || users.isEmpty() || users.size() <= position + 1) return index;
        for (int i = position+1; i < users.size(); i++) {
            UserBaseInfo userBaseInfo = users.get(position);
            UserBaseInfo nextUserBaseInfo = users.get(i);
            if (!userBaseInfo.getFirstLetter().equals(nextUserBaseInfo.getFirstLetter())){
                index = i;
                break;
            }
        }
        return index;
    }

}
