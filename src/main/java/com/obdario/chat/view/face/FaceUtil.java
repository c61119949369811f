/*
 * Keeps static, lazily filled maps from face names to drawable resource ids for several face sets,
 * and converts chat text between "[/name]" tags and inline images. getFaceMap and lookupResId fill
 * a set the first time it is asked for. toFaceSpanned rewrites known tags into img HTML, and
 * Html.fromHtml then asks a FaceImageGetter for each image, which resolves the name back through
 * lookupResId. toFaceText goes the other way, turning an edited text's image spans back into tags,
 * and deleteFaceBeforeCursor removes a whole tag with one key press. All maps are shared class
 * state, and some lookups only find names from a set that an earlier call has already loaded.
 */
package com.obdario.chat.view.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import app.text.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.view.gif.GifDecoder2;
import com.obdario.chat.view.gif.GifFrame;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppTagHandler;
import com.obdario.control.device.PhoneModel;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ImageUtil;
import com.obdario.control.util.ResourceUtil;
import com.obdario.view.ScreenUtil;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述：表情工具类
 */
public class FaceUtil {
    /**
     * Default face names to drawable ids, filled once by loadDefaultFaces; iteration follows
     * insertion order, which is the order the faces are listed in.
     */
    static LinkedHashMap<String, Integer> defaultBigFaces = new LinkedHashMap(82);

    /**
     * Filled from string-array resources by the WXFace branch of getFaceMap; empty until that
     * branch runs, so lookups that read it directly depend on that call happening first.
     */
    static LinkedHashMap<String, Integer> wxFaces  = new LinkedHashMap<String, Integer>();

    /**
     * Keys end in "_GIF"; values are the small drawables, which gifResIdMap turns into the large
     * ones that lookups actually return.
     */
    static LinkedHashMap<String, Integer> gifFaces = new LinkedHashMap(82);                 //gif表情库
    /**
     * Small gif drawable id to large gif drawable id; filled in the same loadGifFaces call as
     * gifFaces, so it is full whenever gifFaces is non-empty.
     */
    static LinkedHashMap<Integer, Integer> gifResIdMap = new LinkedHashMap<>();

    /**
     * Big face names to drawables, filled on the first call of getBigFaces; it is public, so other
     * code may read it before that call and see it empty.
     */
    public static LinkedHashMap<String, Integer> bigFaces  = new LinkedHashMap(60);
    /**
     * Gif face name (e.g. "微笑_GIF") to its full-size resource, for messages that are one face;
     * filled by init.
     */
    public static LinkedHashMap<String, Integer> faceMap = new LinkedHashMap<>();
    /**
     * Checked after bigFaces in the big-face lookup of lookupResId.
     */
    static LinkedHashMap<String, Integer> bigFacesExtra  = new LinkedHashMap(60);
    public static LinkedHashMap<String, Integer> bigFacesAll = new LinkedHashMap(60);

    public static LinkedHashMap<String, Integer> getBigFaces() {
        // The size check makes the filling happen once; later calls return the same shared map
        // instead of a copy.
        if (bigFaces != null && bigFaces.size() > 0){
            return bigFaces;
        }
        // Insertion order here is the iteration order that callers such as toFaceInfoList see.
        bigFaces.put("鼓掌", R.drawable.big_emo19);
        bigFaces.put("亲亲", R.drawable.big_emo23);
        bigFaces.put("偷笑", R.drawable.big_emo18);
        bigFaces.put("再见", R.drawable.big_emo00);
        bigFaces.put("发呆", R.drawable.big_emo21);
        bigFaces.put("发怒", R.drawable.big_emo09);
        bigFaces.put("可怜",R.drawable.big_emo03);
        bigFaces.put("吓",R.drawable.big_emo11);
        bigFaces.put("呲牙",R.drawable.big_emo22);
        bigFaces.put("害羞", R.drawable.big_emo01);
        bigFaces.put("得意",R.drawable.big_emo13);
        bigFaces.put("微笑", R.drawable.big_emo06);
        bigFaces.put("惊恐",R.drawable.big_emo14);
        bigFaces.put("抠鼻", R.drawable.big_emo08);
        bigFaces.put("擦汗", R.drawable.big_emo16);
        bigFaces.put("敲打",R.drawable.big_emo05);
        bigFaces.put("晕", R.drawable.big_emo17);
        bigFaces.put("流汗",R.drawable.big_emo04);
        bigFaces.put("流泪",R.drawable.big_emo15);
        bigFaces.put("疑问",R.drawable.big_emo10);
        bigFaces.put("色",R.drawable.big_emo20);
        bigFaces.put("调皮",R.drawable.big_emo02);
        bigFaces.put("鄙视",R.drawable.big_emo12);
        bigFaces.put("阴险",R.drawable.big_emo07);
        bigFaces.put("尴尬", R.drawable.big_emo25);
        bigFaces.put("哈欠", R.drawable.big_emo26);
        bigFaces.put("憨笑", R.drawable.big_emo27);
        bigFaces.put("惊讶", R.drawable.big_emo28);
        bigFaces.put("冷汗", R.drawable.big_emo29);
        bigFaces.put("难过", R.drawable.big_emo30);
        bigFaces.put("糗大了", R.drawable.big_emo31);
        bigFaces.put("睡", R.drawable.big_emo32);
        bigFaces.put("猪头", R.drawable.big_emo33);
        bigFaces.put("爱心", R.drawable.big_emo34);
        bigFaces.put("强", R.drawable.big_emo35);
        bigFaces.put("弱", R.drawable.big_emo36);
        bigFaces.put("握手", R.drawable.big_emo37);
        bigFaces.put("胜利", R.drawable.big_emo38);
        bigFaces.put("勾引", R.drawable.big_emo39);
        bigFaces.put("ok", R.drawable.big_emo40);
        return bigFaces;
    }
    
    /**
     * Returns the map for one face set, filling it first if needed. For most types this is the
     * shared static map itself, so changes by a caller reach every later lookup, while
     * DefaultFace2 and DefaultGifFace2 get a fresh copy. NONE matches no case and yields null.
     */
    static LinkedHashMap<String, Integer> getFaceMap(FaceType type) {
        LinkedHashMap<String, Integer> faces = null;
        switch (type) {
        case DefaultFace:
            faces = loadDefaultFaces();
            break;
        case BigFace_1:
            // getBigFaces repeats this emptiness check itself, so either branch ends with the
            // filled bigFaces map.
            if (bigFaces != null && bigFaces.size() > 0)
                faces = bigFaces;
            else
                faces = getBigFaces();
            break;
        case BigFace_2:
            if (bigFacesExtra != null && bigFacesExtra.size() > 0)
                faces = bigFacesExtra;
            else
                faces = bigFacesExtra;
            break;
        case DefaultGifFace:
            faces = loadGifFaces();
            break;
        case DefaultFace2:
            // A copy of the default faces without the delete markers; removing a key that is
            // absent leaves the map unchanged, so listing more DE keys than exist has no effect.
            faces = new LinkedHashMap<String, Integer>();
            loadDefaultFaces();
            faces.putAll(defaultBigFaces);
            faces.remove("DE1");
            faces.remove("DE2");
            faces.remove("DE3");
            faces.remove("DE4");
            faces.remove("DE5");

            break;
        case DefaultGifFace2:
            // Same as DefaultFace2 for the gif set: a copy of gifFaces with every DE marker key
            // removed, leaving only real gif faces with their small drawable ids.
            faces = new LinkedHashMap<String, Integer>();
            loadGifFaces();
            faces.putAll(gifFaces);
            faces.remove("DE1_GIF");
            faces.remove("DE2_GIF");
            faces.remove("DE3_GIF");
            faces.remove("DE4_GIF");
            faces.remove("DE5_GIF");
            faces.remove("DE6_GIF");
            break;
        case WXFace:
            if (wxFaces != null && wxFaces.size() > 0) {
                faces = wxFaces;
            } else {
                // The wx set is built from three string arrays: one of index-word pairs, one of
                // words, and one of image resource names parallel to the words.
                Resources resources = ApplicationBase.instance.getResources();
                int i = 0;
                int index;
                String[] wxFaceStrings = resources.getStringArray(R.array.wx_emo_index_words_array);
                Map<String, String> resMap = new HashMap();
                index = 0;
                // Reads the array two elements at a time, the even element as key and the next as
                // value, so the array must have even length; for example "0","a","1","b" gives
                // {"0"→"a", "1"→"b"}.
                while (index < wxFaceStrings.length) {
                    resMap.put(wxFaceStrings[index], wxFaceStrings[index + 1]);
                    index += 2;
                }
                String[] wxFaceNames = resources.getStringArray(R.array.wx_emo_words_array);
                String[] wxFaceResIdStrings = resources.getStringArray(R.array.wx_emo_image_array);
                Map<String, String> wxFaceResIdMap = new HashMap();
                index = 0;
                // Pairs each word with the image name at the same position, so the image array
                // must be at least as long as the word array.
                while (index < wxFaceNames.length) {
                    wxFaceResIdMap.put(wxFaceNames[index], wxFaceResIdStrings[index]);
                    index += 1;
                }
                index = 0;
                // Walks indices 0 to resMap.size()-1 and looks each word up by the index as a
                // string, so the index keys must run "0", "1", ... without gaps; index ends equal
                // to the number of faces.
                while (i < resMap.size()) {
                    // True only for a positive multiple of 20, so a delete marker keyed from "DE"
                    // and i goes in before faces 20, 40 and so on; with 45 faces, markers come
                    // before faces 20 and 40, and the marker after the loop adds one more keyed
                    // with 45.
                    if (!(i == 0 || i % 20 != 0)) {
                        wxFaces.put(CommonUtils.concatInt("DE", i), R.drawable.selector_ms_chat_expression_deleted);
                    }
                    // getIdentifier returns 0 when no drawable of that name exists in the given
                    // package, and a 0 id makes later lookups treat the face as unknown, since
                    // callers test for a result above 0.
                    wxFaces.put(resMap.get(i + ""), resources.getIdentifier(wxFaceResIdMap.get(resMap.get(i + "")), "drawable", "com.obdario"));
                    i++;
                    index = i;
                }
                // The closing delete marker, keyed from "DE" and the total face count, goes after
                // the last face.
                wxFaces.put(CommonUtils.concatInt("DE", index), R.drawable.selector_ms_chat_expression_deleted);
                faces = wxFaces;
            }
            break;
        }
        return faces;
    }
	
	/**
	 * Fills the default face set once and returns the shared map; the DE keys are delete markers
	 * that share one selector drawable.
	 */
	private static LinkedHashMap<String, Integer> loadDefaultFaces() {
        if (defaultBigFaces != null && defaultBigFaces.size() > 0){
            return defaultBigFaces;
        }
		defaultBigFaces.put("微笑", R.drawable.emo01);
		defaultBigFaces.put("大笑", R.drawable.emo02);
		defaultBigFaces.put("色", R.drawable.emo03);
		defaultBigFaces.put("开心", R.drawable.emo04);
		defaultBigFaces.put("鬼脸", R.drawable.emo05);
		defaultBigFaces.put("晕", R.drawable.emo06);
		defaultBigFaces.put("酷", R.drawable.emo07);
		defaultBigFaces.put("吻", R.drawable.emo08);
		defaultBigFaces.put("心", R.drawable.emo09);
		defaultBigFaces.put("愤怒", R.drawable.emo10);
		defaultBigFaces.put("大哭", R.drawable.emo11);
		defaultBigFaces.put("汗", R.drawable.emo12);
		defaultBigFaces.put("呕吐", R.drawable.emo13);
		defaultBigFaces.put("晚安", R.drawable.emo14);
		defaultBigFaces.put("吃惊", R.drawable.emo19);
		defaultBigFaces.put("差", R.drawable.emo15);
		defaultBigFaces.put("棒", R.drawable.emo16);
		defaultBigFaces.put("DE1", R.drawable.selector_ms_chat_expression_deleted);
		// This key is already present; a LinkedHashMap keeps an existing key at its first
		// position, so this put only writes the same value again.
		defaultBigFaces.put("吃惊", R.drawable.emo19);
		defaultBigFaces.put("生病", R.drawable.emo20);
		defaultBigFaces.put("得意", R.drawable.emo21);
		defaultBigFaces.put("害羞", R.drawable.emo22);
		defaultBigFaces.put("困", R.drawable.emo23);
		defaultBigFaces.put("发呆", R.drawable.emo24);
		defaultBigFaces.put("发愁", R.drawable.emo25);
		defaultBigFaces.put("撇嘴", R.drawable.emo26);
		defaultBigFaces.put("加油", R.drawable.emo27);
		defaultBigFaces.put("心碎", R.drawable.emo28);
		defaultBigFaces.put("胜利", R.drawable.emo29);
		defaultBigFaces.put("OK", R.drawable.emo30);
		defaultBigFaces.put("再见", R.drawable.emo17);
		defaultBigFaces.put("便便", R.drawable.emo31);
		defaultBigFaces.put("下雨", R.drawable.emo32);
		defaultBigFaces.put("太阳", R.drawable.emo33);
		defaultBigFaces.put("多云", R.drawable.emo34);
		defaultBigFaces.put("下雪", R.drawable.emo35);
		defaultBigFaces.put("DE2", R.drawable.selector_ms_chat_expression_deleted);
		defaultBigFaces.put("三明治", R.drawable.emo37);
		defaultBigFaces.put("汉堡", R.drawable.emo38);
		defaultBigFaces.put("面条", R.drawable.emo39);
		defaultBigFaces.put("饭", R.drawable.emo40);
		defaultBigFaces.put("啤酒", R.drawable.emo41);
		defaultBigFaces.put("白酒", R.drawable.emo42);
		defaultBigFaces.put("红酒", R.drawable.emo43);
		defaultBigFaces.put("鸡尾酒", R.drawable.emo44);
		defaultBigFaces.put("咖啡", R.drawable.emo45);
		defaultBigFaces.put("茶", R.drawable.emo46);
		defaultBigFaces.put("点心", R.drawable.emo47);
		defaultBigFaces.put("蛋糕", R.drawable.emo48);
		defaultBigFaces.put("礼物", R.drawable.emo49);
		defaultBigFaces.put("电话", R.drawable.emo50);
		defaultBigFaces.put("汽车", R.drawable.emo51);
		defaultBigFaces.put("火车", R.drawable.emo52);
		defaultBigFaces.put("飞机", R.drawable.emo53);
		defaultBigFaces.put("DE3", R.drawable.selector_ms_chat_expression_deleted);
		return defaultBigFaces;
	}
	
	/**
	 * Plain lookup: no gif fallback and no wx substitution; 0 means the name is not in the set.
	 */
	public static int getResId(String tagName, FaceType faceType){
		return lookupResId(tagName, faceType, false,false);
	}

	/**
	 * Finds the drawable id of a face name in the set given by faceType, or 0. For DefaultFace the
	 * flags change the search: getWx searches wxFaces instead of the default faces, and getGif
	 * adds a fallback to the large gif drawable. For the gif set the result is the large drawable
	 * from gifResIdMap, not the small one stored in gifFaces.
	 */
	static int lookupResId(String tagName, FaceType faceType, boolean getGif, boolean getWx) {
		int result = 0;
		// Loads only the set for faceType; other maps read below, such as gifFaces in the
		// DefaultFace case or bigFaces under BigFace_2, are found only if an earlier call already
		// filled them.
		getFaceMap(faceType);
		switch (faceType) {
		case DefaultFace:
			// With getWx set, the default faces are not searched at all, so a name found only
			// there falls through to the gif check or 0.
			if (getWx) {
				if (wxFaces.containsKey(tagName)) {
					return wxFaces.get(tagName);
				}
			} else if (defaultBigFaces.containsKey(tagName)) {
				return defaultBigFaces.get(tagName);
			}
			// Reached when the name is not in the searched map; for example, "微笑_GIF" with getGif
			// set and gif faces loaded returns the large drawable that gifResIdMap holds for its
			// small one.
			if (getGif && gifFaces.containsKey(tagName)) {
				result = gifResIdMap.get(gifFaces.get(tagName));
			}
			break;
		case DefaultGifFace:
			if (gifFaces.containsKey(tagName)) {
				result = gifResIdMap.get(gifFaces.get(tagName));
			}
			break;
		case WXFace:
			if (wxFaces.containsKey(tagName)) {
				result = wxFaces.get(tagName);
			}
			break;
		// Both big-face types search the same two maps in the same order, so a name in both maps
		// resolves to the bigFaces entry.
		case BigFace_1:
		case BigFace_2:
			if (bigFaces.containsKey(tagName)) {
				result = bigFaces.get(tagName);
			} else if (bigFacesExtra.containsKey(tagName)) {
				result = bigFacesExtra.get(tagName);
			}
			break;
		}
		return result;
	}

    /**
     * Fills faceMap from the gif faces, each name with the large resource of its small one.
     */
    public static void init() {
        // Loads the gif set if needed; the DE*_GIF marker keys get null values, since gifResIdMap
        // has no entry for the delete selector.
        for (java.util.Map.Entry<String, Integer> entry : loadGifFaces().entrySet()) {
            faceMap.put(entry.getKey(), gifResIdMap.get(entry.getValue()));
        }
    }

    /**
     * 加载默认gif表情
     */
    private static LinkedHashMap<String, Integer> loadGifFaces(){
        // gifResIdMap is filled later in this same call, so this guard on gifFaces alone also
        // covers it.
        if (gifFaces != null && gifFaces.size() > 0){
            return gifFaces;
        }
        gifFaces.put("微笑_GIF", R.drawable.emoqq_s_01);
        gifFaces.put("撇嘴_GIF", R.drawable.emoqq_s_02);
        gifFaces.put("色_GIF", R.drawable.emoqq_s_03);
        gifFaces.put("发呆_GIF", R.drawable.emoqq_s_04);
        gifFaces.put("得意_GIF", R.drawable.emoqq_s_05);
        gifFaces.put("流泪_GIF", R.drawable.emoqq_s_06);
        gifFaces.put("害羞_GIF", R.drawable.emoqq_s_07);
        gifFaces.put("闭嘴_GIF", R.drawable.emoqq_s_08);
        gifFaces.put("睡_GIF", R.drawable.emoqq_s_09);
        gifFaces.put("大哭_GIF", R.drawable.emoqq_s_10);
        gifFaces.put("尴尬_GIF", R.drawable.emoqq_s_11);
        gifFaces.put("发怒_GIF", R.drawable.emoqq_s_12);
        gifFaces.put("呲牙_GIF", R.drawable.emoqq_s_13);
        gifFaces.put("惊讶_GIF", R.drawable.emoqq_s_14);
        gifFaces.put("难过_GIF", R.drawable.emoqq_s_15);
        gifFaces.put("酷_GIF", R.drawable.emoqq_s_16);
        gifFaces.put("冷汗_GIF", R.drawable.emoqq_s_17);
        gifFaces.put("DE1_GIF", R.drawable.selector_emoj_del);
        gifFaces.put("抓狂_GIF", R.drawable.emoqq_s_18);
        gifFaces.put("吐_GIF", R.drawable.emoqq_s_19);
        gifFaces.put("偷笑_GIF", R.drawable.emoqq_s_20);
        gifFaces.put("可爱_GIF", R.drawable.emoqq_s_21);
        gifFaces.put("白眼_GIF", R.drawable.emoqq_s_22);
        gifFaces.put("傲慢_GIF", R.drawable.emoqq_s_23);
        gifFaces.put("饥饿_GIF", R.drawable.emoqq_s_24);
        gifFaces.put("困_GIF", R.drawable.emoqq_s_25);
        gifFaces.put("惊恐_GIF", R.drawable.emoqq_s_26);
        gifFaces.put("流汗_GIF", R.drawable.emoqq_s_27);
        gifFaces.put("憨笑_GIF", R.drawable.emoqq_s_28);
        gifFaces.put("大兵_GIF", R.drawable.emoqq_s_29);
        gifFaces.put("奋斗_GIF", R.drawable.emoqq_s_30);
        gifFaces.put("咒骂_GIF", R.drawable.emoqq_s_31);
        gifFaces.put("疑问_GIF", R.drawable.emoqq_s_32);
        gifFaces.put("嘘_GIF", R.drawable.emoqq_s_33);
        gifFaces.put("阴险_GIF", R.drawable.emoqq_s_34);
        gifFaces.put("DE2_GIF", R.drawable.selector_emoj_del);
        gifFaces.put("折磨_GIF", R.drawable.emoqq_s_35);
        gifFaces.put("衰_GIF", R.drawable.emoqq_s_36);
        gifFaces.put("骷髅_GIF", R.drawable.emoqq_s_37);
        gifFaces.put("敲打_GIF", R.drawable.emoqq_s_38);
        gifFaces.put("再见_GIF", R.drawable.emoqq_s_39);
        gifFaces.put("擦汗_GIF", R.drawable.emoqq_s_40);
        gifFaces.put("抠鼻_GIF", R.drawable.emoqq_s_41);
        gifFaces.put("鼓掌_GIF", R.drawable.emoqq_s_42);
        gifFaces.put("糗大了_GIF", R.drawable.emoqq_s_43);
        gifFaces.put("坏笑_GIF", R.drawable.emoqq_s_44);
        gifFaces.put("左哼哼_GIF", R.drawable.emoqq_s_45);
        gifFaces.put("右哼哼_GIF", R.drawable.emoqq_s_46);
        gifFaces.put("哈欠_GIF", R.drawable.emoqq_s_47);
        gifFaces.put("鄙视_GIF", R.drawable.emoqq_s_48);
        gifFaces.put("委屈_GIF", R.drawable.emoqq_s_49);
        gifFaces.put("快哭了_GIF", R.drawable.emoqq_s_50);
        gifFaces.put("亲亲_GIF", R.drawable.emoqq_s_51);
        gifFaces.put("DE3_GIF", R.drawable.selector_emoj_del);
        gifFaces.put("晕_GIF", R.drawable.emoqq_s_52);
        gifFaces.put("吓_GIF", R.drawable.emoqq_s_53);
        gifFaces.put("可怜_GIF", R.drawable.emoqq_s_54);
        gifFaces.put("菜刀_GIF", R.drawable.emoqq_s_55);
        gifFaces.put("西瓜_GIF", R.drawable.emoqq_s_56);
        gifFaces.put("啤酒_GIF", R.drawable.emoqq_s_57);
        gifFaces.put("篮球_GIF", R.drawable.emoqq_s_58);
        gifFaces.put("乒乓_GIF", R.drawable.emoqq_s_59);
        gifFaces.put("咖啡_GIF", R.drawable.emoqq_s_60);
        gifFaces.put("饭_GIF", R.drawable.emoqq_s_61);
        gifFaces.put("猪头_GIF", R.drawable.emoqq_s_62);
        gifFaces.put("玫瑰_GIF", R.drawable.emoqq_s_63);
        gifFaces.put("凋谢_GIF", R.drawable.emoqq_s_64);
        gifFaces.put("示爱_GIF", R.drawable.emoqq_s_65);
        gifFaces.put("爱心_GIF", R.drawable.emoqq_s_66);
        gifFaces.put("蛋糕_GIF", R.drawable.emoqq_s_67);
        gifFaces.put("炸弹_GIF", R.drawable.emoqq_s_68);
        gifFaces.put("DE4_GIF", R.drawable.selector_emoj_del);
        gifFaces.put("刀_GIF", R.drawable.emoqq_s_69);
        gifFaces.put("足球_GIF", R.drawable.emoqq_s_70);
        gifFaces.put("便便_GIF", R.drawable.emoqq_s_71);
        gifFaces.put("月亮_GIF", R.drawable.emoqq_s_72);
        gifFaces.put("太阳_GIF", R.drawable.emoqq_s_73);
        gifFaces.put("礼物_GIF", R.drawable.emoqq_s_74);
        gifFaces.put("强_GIF", R.drawable.emoqq_s_75);
        gifFaces.put("弱_GIF", R.drawable.emoqq_s_76);
        gifFaces.put("握手_GIF", R.drawable.emoqq_s_77);
        gifFaces.put("胜利_GIF", R.drawable.emoqq_s_78);
        gifFaces.put("抱拳_GIF", R.drawable.emoqq_s_79);
        gifFaces.put("勾引_GIF", R.drawable.emoqq_s_80);
        gifFaces.put("拳头_GIF", R.drawable.emoqq_s_81);
        gifFaces.put("差劲_GIF", R.drawable.emoqq_s_82);
        gifFaces.put("爱你_GIF", R.drawable.emoqq_s_83);
        gifFaces.put("NO_GIF", R.drawable.emoqq_s_84);
        gifFaces.put("OK_GIF", R.drawable.emoqq_s_85);
        gifFaces.put("DE5_GIF", R.drawable.selector_emoj_del);
        gifFaces.put("拥抱_GIF", R.drawable.emoqq_s_86);
        gifFaces.put("美女_GIF", R.drawable.emoqq_s_87);
        gifFaces.put("爱情_GIF", R.drawable.emoqq_s_88);
        gifFaces.put("飞吻_GIF", R.drawable.emoqq_s_89);
        gifFaces.put("跳跳_GIF", R.drawable.emoqq_s_90);
        gifFaces.put("发抖_GIF", R.drawable.emoqq_s_91);
        gifFaces.put("转圈_GIF", R.drawable.emoqq_s_92);
        gifFaces.put("磕头_GIF", R.drawable.emoqq_s_93);
        gifFaces.put("回头_GIF", R.drawable.emoqq_s_94);
        gifFaces.put("跳绳_GIF", R.drawable.emoqq_s_95);
        gifFaces.put("挥手_GIF", R.drawable.emoqq_s_96);
        gifFaces.put("激动_GIF", R.drawable.emoqq_s_97);
        gifFaces.put("怄火_GIF", R.drawable.emoqq_s_98);
        gifFaces.put("献吻_GIF", R.drawable.emoqq_s_99);
        gifFaces.put("街舞_GIF", R.drawable.emoqq_s_100);
        gifFaces.put("左太极_GIF", R.drawable.emoqq_s_101);
        gifFaces.put("右太极_GIF", R.drawable.emoqq_s_102);
        gifFaces.put("DE6_GIF", R.drawable.selector_emoj_del);
        // Pairs each small gif drawable with its large counterpart of the same number, 01 to 102;
        // the delete selector is not included.
        gifResIdMap.put(R.drawable.emoqq_s_01, R.drawable.emoqq_01);
        gifResIdMap.put(R.drawable.emoqq_s_02, R.drawable.emoqq_02);
        gifResIdMap.put(R.drawable.emoqq_s_03, R.drawable.emoqq_03);
        gifResIdMap.put(R.drawable.emoqq_s_04, R.drawable.emoqq_04);
        gifResIdMap.put(R.drawable.emoqq_s_05, R.drawable.emoqq_05);
        gifResIdMap.put(R.drawable.emoqq_s_06, R.drawable.emoqq_06);
        gifResIdMap.put(R.drawable.emoqq_s_07, R.drawable.emoqq_07);
        gifResIdMap.put(R.drawable.emoqq_s_08, R.drawable.emoqq_08);
        gifResIdMap.put(R.drawable.emoqq_s_09, R.drawable.emoqq_09);
        gifResIdMap.put(R.drawable.emoqq_s_10, R.drawable.emoqq_10);
        gifResIdMap.put(R.drawable.emoqq_s_11, R.drawable.emoqq_11);
        gifResIdMap.put(R.drawable.emoqq_s_12, R.drawable.emoqq_12);
        gifResIdMap.put(R.drawable.emoqq_s_13, R.drawable.emoqq_13);
        gifResIdMap.put(R.drawable.emoqq_s_14, R.drawable.emoqq_14);
        gifResIdMap.put(R.drawable.emoqq_s_15, R.drawable.emoqq_15);
        gifResIdMap.put(R.drawable.emoqq_s_16, R.drawable.emoqq_16);
        gifResIdMap.put(R.drawable.emoqq_s_17, R.drawable.emoqq_17);
        gifResIdMap.put(R.drawable.emoqq_s_18, R.drawable.emoqq_18);
        gifResIdMap.put(R.drawable.emoqq_s_19, R.drawable.emoqq_19);
        gifResIdMap.put(R.drawable.emoqq_s_20, R.drawable.emoqq_20);
        gifResIdMap.put(R.drawable.emoqq_s_21, R.drawable.emoqq_21);
        gifResIdMap.put(R.drawable.emoqq_s_22, R.drawable.emoqq_22);
        gifResIdMap.put(R.drawable.emoqq_s_23, R.drawable.emoqq_23);
        gifResIdMap.put(R.drawable.emoqq_s_24, R.drawable.emoqq_24);
        gifResIdMap.put(R.drawable.emoqq_s_25, R.drawable.emoqq_25);
        gifResIdMap.put(R.drawable.emoqq_s_26, R.drawable.emoqq_26);
        gifResIdMap.put(R.drawable.emoqq_s_27, R.drawable.emoqq_27);
        gifResIdMap.put(R.drawable.emoqq_s_28, R.drawable.emoqq_28);
        gifResIdMap.put(R.drawable.emoqq_s_29, R.drawable.emoqq_29);
        gifResIdMap.put(R.drawable.emoqq_s_30, R.drawable.emoqq_30);
        gifResIdMap.put(R.drawable.emoqq_s_31, R.drawable.emoqq_31);
        gifResIdMap.put(R.drawable.emoqq_s_32, R.drawable.emoqq_32);
        gifResIdMap.put(R.drawable.emoqq_s_33, R.drawable.emoqq_33);
        gifResIdMap.put(R.drawable.emoqq_s_34, R.drawable.emoqq_34);
        gifResIdMap.put(R.drawable.emoqq_s_35, R.drawable.emoqq_35);
        gifResIdMap.put(R.drawable.emoqq_s_36, R.drawable.emoqq_36);
        gifResIdMap.put(R.drawable.emoqq_s_37, R.drawable.emoqq_37);
        gifResIdMap.put(R.drawable.emoqq_s_38, R.drawable.emoqq_38);
        gifResIdMap.put(R.drawable.emoqq_s_39, R.drawable.emoqq_39);
        gifResIdMap.put(R.drawable.emoqq_s_40, R.drawable.emoqq_40);
        gifResIdMap.put(R.drawable.emoqq_s_41, R.drawable.emoqq_41);
        gifResIdMap.put(R.drawable.emoqq_s_42, R.drawable.emoqq_42);
        gifResIdMap.put(R.drawable.emoqq_s_43, R.drawable.emoqq_43);
        gifResIdMap.put(R.drawable.emoqq_s_44, R.drawable.emoqq_44);
        gifResIdMap.put(R.drawable.emoqq_s_45, R.drawable.emoqq_45);
        gifResIdMap.put(R.drawable.emoqq_s_46, R.drawable.emoqq_46);
        gifResIdMap.put(R.drawable.emoqq_s_47, R.drawable.emoqq_47);
        gifResIdMap.put(R.drawable.emoqq_s_48, R.drawable.emoqq_48);
        gifResIdMap.put(R.drawable.emoqq_s_49, R.drawable.emoqq_49);
        gifResIdMap.put(R.drawable.emoqq_s_50, R.drawable.emoqq_50);
        gifResIdMap.put(R.drawable.emoqq_s_51, R.drawable.emoqq_51);
        gifResIdMap.put(R.drawable.emoqq_s_52, R.drawable.emoqq_52);
        gifResIdMap.put(R.drawable.emoqq_s_53, R.drawable.emoqq_53);
        gifResIdMap.put(R.drawable.emoqq_s_54, R.drawable.emoqq_54);
        gifResIdMap.put(R.drawable.emoqq_s_55, R.drawable.emoqq_55);
        gifResIdMap.put(R.drawable.emoqq_s_56, R.drawable.emoqq_56);
        gifResIdMap.put(R.drawable.emoqq_s_57, R.drawable.emoqq_57);
        gifResIdMap.put(R.drawable.emoqq_s_58, R.drawable.emoqq_58);
        gifResIdMap.put(R.drawable.emoqq_s_59, R.drawable.emoqq_59);
        gifResIdMap.put(R.drawable.emoqq_s_60, R.drawable.emoqq_60);
        gifResIdMap.put(R.drawable.emoqq_s_61, R.drawable.emoqq_61);
        gifResIdMap.put(R.drawable.emoqq_s_62, R.drawable.emoqq_62);
        gifResIdMap.put(R.drawable.emoqq_s_63, R.drawable.emoqq_63);
        gifResIdMap.put(R.drawable.emoqq_s_64, R.drawable.emoqq_64);
        gifResIdMap.put(R.drawable.emoqq_s_65, R.drawable.emoqq_65);
        gifResIdMap.put(R.drawable.emoqq_s_66, R.drawable.emoqq_66);
        gifResIdMap.put(R.drawable.emoqq_s_67, R.drawable.emoqq_67);
        gifResIdMap.put(R.drawable.emoqq_s_68, R.drawable.emoqq_68);
        gifResIdMap.put(R.drawable.emoqq_s_69, R.drawable.emoqq_69);
        gifResIdMap.put(R.drawable.emoqq_s_70, R.drawable.emoqq_70);
        gifResIdMap.put(R.drawable.emoqq_s_71, R.drawable.emoqq_71);
        gifResIdMap.put(R.drawable.emoqq_s_72, R.drawable.emoqq_72);
        gifResIdMap.put(R.drawable.emoqq_s_73, R.drawable.emoqq_73);
        gifResIdMap.put(R.drawable.emoqq_s_74, R.drawable.emoqq_74);
        gifResIdMap.put(R.drawable.emoqq_s_75, R.drawable.emoqq_75);
        gifResIdMap.put(R.drawable.emoqq_s_76, R.drawable.emoqq_76);
        gifResIdMap.put(R.drawable.emoqq_s_77, R.drawable.emoqq_77);
        gifResIdMap.put(R.drawable.emoqq_s_78, R.drawable.emoqq_78);
        gifResIdMap.put(R.drawable.emoqq_s_79, R.drawable.emoqq_79);
        gifResIdMap.put(R.drawable.emoqq_s_80, R.drawable.emoqq_80);
        gifResIdMap.put(R.drawable.emoqq_s_81, R.drawable.emoqq_81);
        gifResIdMap.put(R.drawable.emoqq_s_82, R.drawable.emoqq_82);
        gifResIdMap.put(R.drawable.emoqq_s_83, R.drawable.emoqq_83);
        gifResIdMap.put(R.drawable.emoqq_s_84, R.drawable.emoqq_84);
        gifResIdMap.put(R.drawable.emoqq_s_85, R.drawable.emoqq_85);
        gifResIdMap.put(R.drawable.emoqq_s_86, R.drawable.emoqq_86);
        gifResIdMap.put(R.drawable.emoqq_s_87, R.drawable.emoqq_87);
        gifResIdMap.put(R.drawable.emoqq_s_88, R.drawable.emoqq_88);
        gifResIdMap.put(R.drawable.emoqq_s_89, R.drawable.emoqq_89);
        gifResIdMap.put(R.drawable.emoqq_s_90, R.drawable.emoqq_90);
        gifResIdMap.put(R.drawable.emoqq_s_91, R.drawable.emoqq_91);
        gifResIdMap.put(R.drawable.emoqq_s_92, R.drawable.emoqq_92);
        gifResIdMap.put(R.drawable.emoqq_s_93, R.drawable.emoqq_93);
        gifResIdMap.put(R.drawable.emoqq_s_94, R.drawable.emoqq_94);
        gifResIdMap.put(R.drawable.emoqq_s_95, R.drawable.emoqq_95);
        gifResIdMap.put(R.drawable.emoqq_s_96, R.drawable.emoqq_96);
        gifResIdMap.put(R.drawable.emoqq_s_97, R.drawable.emoqq_97);
        gifResIdMap.put(R.drawable.emoqq_s_98, R.drawable.emoqq_98);
        gifResIdMap.put(R.drawable.emoqq_s_99, R.drawable.emoqq_99);
        gifResIdMap.put(R.drawable.emoqq_s_100, R.drawable.emoqq_100);
        gifResIdMap.put(R.drawable.emoqq_s_101, R.drawable.emoqq_101);
        gifResIdMap.put(R.drawable.emoqq_s_102, R.drawable.emoqq_102);
        return gifFaces;
    }

	/**
	 * Same result as getFaceMap, exposed publicly and typed as HashMap; see getFaceMap for which
	 * types return shared maps.
	 */
	public static HashMap<String, Integer> getFaces(FaceType type) {
		return getFaceMap(type);
	}

	/**
	 * 把表情Map转换为List<ExpressionImageInfo>
	 */
	public static List<ExpressionImageInfo> toFaceInfoList(
            HashMap<String, Integer> faceMap) {
		// Presized to the map size; one info per entry, in the map's iteration order, which for
		// these LinkedHashMaps is insertion order.
		List<ExpressionImageInfo> faceList = new ArrayList<ExpressionImageInfo>(faceMap
				.size());
		for (Map.Entry<String, Integer> entry : faceMap.entrySet()) {
			faceList.add(new ExpressionImageInfo(entry.getKey(), entry.getValue()));
		}
		return faceList;
	}
    
    /**
     * Turns an edited text back into plain text with "[/name]" tags in place of its image spans,
     * or returns the text unchanged when it has none. Html.toHtml writes each image span as an img
     * tag whose src is the span's source, which toFaceSpanned set to the face name. For example,
     * "hi" followed by an image with source 微笑 gives HTML containing hi<img src="微笑">, and the
     * loop rewrites that to hi[/微笑].
     */
    public static String toFaceText(Editable editable) {
        String html = Html.toHtml(editable);
        int index = html.indexOf("<img");
        if (index < 0)
            return editable.toString();
        StringBuilder builder = new StringBuilder();
        int index2;
        do {
            // Copies everything before the img tag, then keeps working on the rest, so each round
            // starts with html beginning at the tag.
            builder.append(html.substring(0, index));
            html = html.substring(index);
            index2 = html.indexOf(">") + 1;
            // Takes the tag up to and including its first '>', and from it the text after the
            // first double quote, which is where the src value starts.
            String src = CommonUtils.substringAfter(html.substring(0, index2), "\"", 1);
            // Cuts the value at its closing quote and wraps it as "[/" + name + "]".
            builder.append(CommonUtils.newBuilderOne("[/").append(src.substring(0, src.indexOf("\""))).toString() + "]");
            html = html.substring(index2);
            index = html.indexOf("<img");
        } while (index >= 0);
        // fromHtml turns the surrounding markup and character entities from toHtml back into plain
        // text, which also turns the paragraph markup into trailing line breaks; the substringBack
        // call with -2 then trims the end of the result.
        return CommonUtils.substringBack(Html.fromHtml(builder.append(html).toString()).toString(), -2, 0);
    }

    /**
     * 给表情名加上[/和]
     */
    public static String wrapFaceName(String str) {
        // The inverse of the substring(2, length - 1) step in toFaceSpanned; "微笑" becomes "[/微笑]".
        return CommonUtils.concat3("[/", str, "]");
    }

    /**
     * 根据faceGetter的类型将表情字转换成表情图像
     * 
     * @param faceGetter
     *            替换表情的类型定义 null代表不替换
     */
    public static Spanned toFaceSpanned(String text,
            FaceImageGetter faceGetter, boolean ignoreLR,
            ChatFaceRenderer.FaceStats faceStats, AppTagHandler handler) {
        // Text beginning with a tag element is wrapped in body tags before parsing;
        // TextUtils.isEmpty returns true for null, so a null text skips this and becomes empty
        // below.
        if (!TextUtils.isEmpty(text) && text.trim().startsWith("<tag")) {
            text = CommonUtils.concat3("<body>", text, "</body>");
        }
        if (text == null)
            text = "";
        else {
            // Html.fromHtml treats raw newlines as whitespace, so they become br tags to keep the
            // line breaks.
            if (ignoreLR)
                text = text.replace("\n", "<br/>");
            if (faceGetter != null) {
                // The face type of the getter picks the rewriting rule: DefaultFace and WXFace
                // rewrite each known "[/name]" tag into an img tag whose src is the name, big-face
                // types make the whole text one image, and any other type leaves the text as it
                // is.
                if (faceGetter.faceType == FaceType.DefaultFace) {
                    try {
                        // Matches "[/", one or more word characters or CJK ideographs, then "]",
                        // e.g. "[/微笑]"; names with other characters, such as spaces, are left as
                        // text.
                        String regex = "\\[/[\\w\\u4e00-\\u9fa5]+\\]";
                        Pattern pattern = Pattern.compile(regex);
                        // 匹配所有需要被替换的表情
                        Matcher matcher = pattern.matcher(text);
                        // The matcher scans the text as it was when matched, so reassigning text
                        // below does not disturb it.
                        while (matcher.find()) {
                            try {
                                // Strips the leading "[/" and the trailing "]" to get the face
                                // name.
                                String replace = matcher.group().substring(2,
                                        matcher.group().length() - 1);
                                // Gif faces are checked first and counted in faceStats whether or
                                // not they are shown; each occurrence counts, because the matcher
                                // still finds every copy in the original text.
                                if (FaceUtil.getResId(replace,
                                        FaceType.DefaultGifFace) > 0) {
                                    if (faceStats != null) {
                                        faceStats.count++;
                                    }
                                    // String.replace rewrites every copy of the tag at once, so
                                    // later matches of the same tag replace nothing further; with
                                    // gifs disabled the tag stays as text.
                                    if (faceGetter.gifEnabled) {
                                        text = text.replace(matcher.group(),
                                                "<img src=\"" + replace
                                                        + "\" />");
                                    }
                                } else {
                                    // Non-gif names are tried against the default set and then the
                                    // wx set; once the tag has been replaced, the second replace
                                    // finds nothing to change.
                                    if (FaceUtil.getResId(replace,
                                            FaceType.DefaultFace) > 0) {
                                        text = text.replace(matcher.group(),
                                                "<img src=\"" + replace
                                                        + "\" />");
                                    }
                                    if (FaceUtil.getResId(replace,
                                            FaceType.WXFace) > 0) {
                                        text = text.replace(matcher.group(),
                                                "<img src=\"" + replace
                                                        + "\" />");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (faceGetter.faceType == FaceType.WXFace) {
                    try {
                        String regex = "\\[/[\\w\\u4e00-\\u9fa5]+\\]";
                        Pattern pattern = Pattern.compile(regex);
                        // 匹配所有需要被替换的表情
                        Matcher matcher = pattern.matcher(text);
                        while (matcher.find()) {
                            try {
                                String replace = matcher.group().substring(2,
                                        matcher.group().length() - 1);
                                // Same steps as the DefaultFace branch, but non-gif names are
                                // tried only against the wx set.
                                if (FaceUtil.getResId(replace,
                                        FaceType.DefaultGifFace) > 0) {
                                    if (faceStats != null) {
                                        faceStats.count++;
                                    }
                                    if (faceGetter.gifEnabled) {
                                        text = text.replace(matcher.group(),
                                                "<img src=\"" + replace
                                                        + "\" />");
                                    }
                                } else {
                                    if (FaceUtil.getResId(replace,
                                            FaceType.WXFace) > 0) {
                                        text = text.replace(matcher.group(),
                                                "<img src=\"" + replace
                                                        + "\" />");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (faceGetter.faceType == FaceType.BigFace_1
                        || faceGetter.faceType == FaceType.BigFace_2) {
                    // The whole text is taken as one face name, so Html.fromHtml asks the getter
                    // for a single image with that name as its source.
                    text = CommonUtils.concat3("<img src=\"", text, "\" />");
                }
            }
        }
        // Every img tag left in text is passed to faceGetter.getDrawable with its src, and handler
        // receives the tags Html does not handle itself.
        return Html.fromHtml(text, faceGetter, handler);
    }

    /**
     * 从当前光标位置删除表情字，不是表情字时删除光标前的一个字符
     * 
     * @return true：已删除表情字或字符<br>
     *         false：光标在开头或删除失败
     * */
    public static boolean deleteFaceBeforeCursor(EditText editText,
            boolean deleteGifFace, EventCallback callback) {
        // There is nothing before the cursor to delete.
        if (editText.getSelectionStart() <= 0)
            return false;
        try {
            int start = editText.getSelectionStart();
            // The shortest possible tag, "[/x]", has four characters, so a cursor before position
            // 4 can only delete a single character.
            if (start >= 4) {
                if ("]".equals(editText.getText().subSequence(start - 1, start)
                        .toString())) {
                    String subString = editText.getText()
                            .subSequence(0, start).toString();
                    // Takes the last "[/" before the cursor as the tag start. For example,
                    // "ab[/微笑]" with the cursor at 7 gives lastIndex 2 and name "微笑"; since that
                    // is a default face, characters 2 to 7 are removed, leaving "ab".
                    int lastIndex = subString.lastIndexOf("[/");
                    if (lastIndex > -1) {
                        String faceTagName = editText
                                .getText()
                                .subSequence(lastIndex + 2, start - 1)
                                .toString();
                        // Default and wx faces are removed as a whole tag; gif tags are removed
                        // whole only when deleteGifFace is set, and otherwise they lose one
                        // character like plain text.
                        if (FaceUtil.getResId(faceTagName,
                                FaceType.DefaultFace) > 0) {
                            editText.getText().delete(lastIndex, start);
                            return true;
                        } else if (FaceUtil.getResId(faceTagName,
                                FaceType.WXFace) > 0) {
                            editText.getText().delete(lastIndex, start);
                            return true;
                        }else if (deleteGifFace && FaceUtil.getResId(faceTagName,
                                FaceType.DefaultGifFace) > 0) {
                            editText.getText().delete(lastIndex, start);
                            if (callback != null) {
                                // Reports that a gif face was deleted, with code 3 from
                                // FaceType.DefaultGifFace.
                                callback.onEvent(FaceType.DefaultGifFace.getCode(),true);
                            }
                            return true;
                        }

                    }
                }
            }
            // Fallback for plain text or an unknown tag: delete only the character before the
            // cursor.
            editText.getText().delete(start - 1, start);
            return true;
        } catch (Exception e) {
        }
        // Reached only when an exception was thrown above.
        return false;
    }

    /**
     * Face set types with integer codes; NONE holds -1.
     */
    public enum FaceType {
        NONE(-1), DefaultFace(0), BigFace_1(1), BigFace_2(2), DefaultGifFace(3), DefaultFace2(
                4), DefaultGifFace2(5), WXFace(6);
        private int code = -1;

        FaceType(int code) {
            this.code = code;
        }

        /**
         * Linear search over all values; an unknown code, and -1 itself, both give NONE.
         */
        public static FaceType valueOfDefault(int code) {
            for (FaceType type : FaceType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return NONE;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Image getter for Html.fromHtml that maps each img source, a face name, to a drawable of the
     * configured size, falling back to a transparent drawable so every image gets one.
     */
    public static class FaceImageGetter implements Html.ImageGetter {
        /**
         * Created on first use and reused for later gifs drawn by the same getter.
         */
        GifDecoder2 gifDecoder = null;
        public boolean gifEnabled = false;
        /**
         * Default size is 20 by 20 dp, stored in pixels.
         */
        ImageSize2 size = new ImageSize2(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(20));
        public FaceType faceType = FaceType.DefaultFace;
        /**
         * When true, DefaultFace sources are looked up in the wx set instead of the default faces.
         */
        private boolean wx;

        public FaceImageGetter(boolean gifEnabled) {
            this.gifEnabled = gifEnabled;
        }

        /**
         * Takes dp values and stores pixels, so setSize(20, 20) matches the default size.
         */
        public void setSize(int w, int h) {
            size.width = ScreenUtil.dpToPx(w);
            size.height = ScreenUtil.dpToPx(h);
        }

        /**
         * Resolves a face name in two steps. First, a plain lookup, with wx substitution for
         * DefaultFace, returns a static drawable sized to size. If that finds nothing and gifs are
         * enabled, a second lookup with the gif fallback returns the large gif resource. Its first
         * frame is decoded when PhoneModel.detectModelCode() is positive; otherwise the resource
         * is loaded directly, and the result gets 2 extra pixels each way. Any miss or exception
         * ends in the transparent drawable.
         */
        @Override
        public Drawable getDrawable(String source) {
            try {
                int resId = FaceUtil.lookupResId(source, faceType, false, wx);
                Drawable drawable = null;
                if (resId > 0) {
                    drawable = ResourceUtil.getDrawable3(resId);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, size.width, size.height);
                        return drawable;
                    }
                }
                if (gifEnabled) {
                    resId = FaceUtil.lookupResId(source, faceType,
                            gifEnabled, false);
                    if (resId > 0) {
                        if (PhoneModel.detectModelCode() > 0) {
                            // fromResource is set once when the decoder is created; each call then
                            // only points it at a new resource and decodes it.
                            if (gifDecoder == null) {
                                gifDecoder = new GifDecoder2();
                                gifDecoder.fromResource = true;
                            }
                            gifDecoder.setResource(resId);
                            gifDecoder.decode();
                            GifFrame frame = gifDecoder.getFrame(0);
                            // Only frame 0 is used, so the image shows as a still picture; an
                            // invalid or recycled bitmap leaves drawable null for the fallback
                            // below.
                            if (frame != null && !ImageUtil.isBitmapInvalid(frame.image)) {
                                Bitmap bmp = frame.image;
                                drawable = (bmp != null && !bmp.isRecycled()) ? (new BitmapDrawable(
                                        bmp).getCurrent()) : null;
                            }
                        }
                        // Loads the resource directly when decoding was skipped or gave no usable
                        // frame.
                        if (drawable == null) {
                            drawable = ResourceUtil.getDrawable3(resId);
                        }
                        if (drawable != null) {
                            drawable.setBounds(0, 0, size.width + 2,
                                    size.height + 2);
                            return drawable;
                        }
                    }
                }
            } catch (Exception e) {

            }
            return ResourceUtil.getDrawable3(R.drawable.transparent);
        }

        /**
         * Sets the face type used by getDrawable. The size changes only when isRoom is set: to 20
         * dp for default faces and 100 dp for big faces, while other types keep the current size.
         */
        public void applyFaceType(FaceType type, boolean isRoom) {
            faceType = type;
            switch (type) {
                case DefaultFace:
                    if (isRoom) {
                        size =  new ImageSize2(ScreenUtil.dpToPx(20),
                                ScreenUtil.dpToPx(20));
                    }
                    break;
                case BigFace_1:
                case BigFace_2:
                    if (isRoom) {
                        size = new ImageSize2(ScreenUtil.dpToPx(100), ScreenUtil.dpToPx(100));
                    }
                    break;
            }

        }

        /**
         * wx only affects DefaultFace lookups in getDrawable; the one-argument constructor leaves
         * it false.
         */
        public FaceImageGetter(boolean gifEnabled, boolean wx) {
            this.gifEnabled = gifEnabled;
            this.wx = wx;
        }

        /**
         * Same as applyFaceType.
         */
        public void setFaceType(FaceType type, boolean isRoom) {
            applyFaceType(type, isRoom);
        }

        /**
         * Same as setSize; the values are in dp.
         */
        public void setFaceSize(int w, int h) {
            setSize(w, h);
        }
    }

    /**
     * The face getter under the name the chat list and the express parser hold their face
     * settings by.
     */
    public static class FaceSettings extends FaceImageGetter {
        public FaceSettings(boolean gifEnabled) {
            super(gifEnabled);
        }

        public FaceSettings(boolean gifEnabled, boolean wx) {
            super(gifEnabled, wx);
        }
    }
}
