/*
 * Holds two static, insertion-ordered maps from expression keys to integer values for the two
 * big-expression sets. It hands one out by FaceType and turns a map into ExpressionImageInfo items
 * for display lists. The maps are created empty in the static initializer and shared by all
 * callers.
 */
package com.obdario.model.net.entry;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceUtil {
	static LinkedHashMap<String, Integer> bigFace1Map;

	static LinkedHashMap<String, Integer> bigFace2Map;

	static {
		new LinkedHashMap<>(82);
		new LinkedHashMap<>(82);
		bigFace1Map = new LinkedHashMap<>(60);

		bigFace2Map = new LinkedHashMap<>(60);

	}

	/**
	 * BigFace_1 and BigFace_2 get the matching shared map itself, not a copy. NONE, DefaultFace,
	 * DefaultGifFace and any other type get null. A null faceType throws NullPointerException at
	 * the switch.
	 */
	public static HashMap<String, Integer> getFaceMap(FaceType faceType) {
		LinkedHashMap<String, Integer> goalMap = null;
		switch (faceType) {
			case NONE:
				break;
			case BigFace_1: {
				//大表情1.
				if (bigFace1Map != null && bigFace1Map.size() > 0) {
					goalMap = FaceUtil.bigFace1Map;
				} else {
					goalMap = FaceUtil.bigFace1Map;
				}
			}
			break;
			case BigFace_2: {
				if (bigFace2Map != null && bigFace2Map.size() > 0) {
					goalMap = FaceUtil.bigFace2Map;
				} else {
					goalMap = FaceUtil.bigFace2Map;
				}
			}
			break;
			default:
				break;
		}

		return goalMap;
	}

	/**
	 * Map转List
	 * @param map
	 * @return
	 */
	public static List<ExpressionImageInfo> toImageInfoList(HashMap<String, Integer> map) {
		// Produces one item per entry in the map's iteration order, which for the LinkedHashMaps
		// above is insertion order. The map must not be null, and an empty map gives an empty
		// list.
		List<ExpressionImageInfo> info_list = null;
		info_list = new ArrayList<ExpressionImageInfo>(map.size());
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entity = (Map.Entry) iterator.next();
			ExpressionImageInfo info = new ExpressionImageInfo(entity.getKey(), entity.getValue());
			info_list.add(info);
		}
		return info_list;
	}

	/**
	 * 表情区分的标识.
	 */
	public enum FaceType {
		/**
		 * 无.
		 */
		NONE(-1),
		/**
		 * 默认表情.
		 */
		DefaultFace(0),
		/**
		 * 大表情1.
		 */
		BigFace_1(1),
		/**
		 * 大表情2.
		 */
		BigFace_2(2),
		/**
		 * 默认Gif表情.
		 */
		DefaultGifFace(3);

		private int code = -1;

		FaceType(int type) {
			this.code = type;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Linear scan over the constants; an unknown code falls back to NONE. For example, 2 gives
		 * BigFace_2 while 7 gives NONE.
		 */
		public static FaceType valueOfDefault(int type) {
			for (FaceType entry : FaceType.values()) {
				if (entry.getCode() == type) {
					return entry;
				}
			}
			return FaceType.NONE;
		}
	}
}
