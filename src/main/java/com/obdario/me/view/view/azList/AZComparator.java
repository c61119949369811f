package com.obdario.me.view.view.azList;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

/**
 * 按首字母排序：A-Z 在前，"#" 与其他非字母归到最后；没有首字母的排在最末
 */
public class AZComparator implements Comparator<UserBaseInfo> {

    @Override
    public int compare(UserBaseInfo left, UserBaseInfo right) {
        String a = left == null ? null : left.getFirstLetter();
        String b = right == null ? null : right.getFirstLetter();
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA - rankB;
        }
        if (rankA == 0) {
            return a.compareTo(b);
        }
        return 0;
    }

    /** 0 字母，1 其他（如 "#"），2 没有首字母 */
    private static int rank(String letter) {
        if (letter == null || letter.length() == 0) {
            return 2;
        }
        char c = letter.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ? 0 : 1;
    }
}
