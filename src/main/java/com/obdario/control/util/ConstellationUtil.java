/*
 * Pairs each of the twelve zodiac signs, coded 1 to 12 from Capricorn to Sagittarius, with a
 * display name from a string-array resource that is read once when the outer class loads.
 */
package com.obdario.control.util;

import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

public class ConstellationUtil {
	
	/**
	 * The application instance must exist when the class loads, and the array must hold at least
	 * twelve entries, or enum setup fails.
	 */
	private static String[] constellationNames = ApplicationBase.instance.getResources().getStringArray(R.array.constellations);
	
	public enum Constellation {
		/**
		 * The code is the array index plus one. For example, Taurus has code 5 and name
		 * constellationNames[4].
		 */
		Capricorn(1, constellationNames[0]),
		Aquarius(2, constellationNames[1]),
		Pisces(3, constellationNames[2]),
		Aries(4, constellationNames[3]),
		Taurus(5, constellationNames[4]),
		Gemini(6, constellationNames[5]),
		Cancer(7, constellationNames[6]),
		Leo(8, constellationNames[7]),
		Virgo(9,constellationNames[8]),
		Libra(10, constellationNames[9]),
		Scorpio(11, constellationNames[10]),
		Sagittarius(12, constellationNames[11]);
		
		private int code;
		private String name;
		
		Constellation(int code, String name) {
			this.code = code;
			this.name = name;
		}

		public int getCode() {
			return code;
		}
		
		public String getName() {
			return name;
		}
	}
	
	static {
		Constellation[] cons = {Constellation.Aquarius, Constellation.Pisces, Constellation.Aries,
				Constellation.Taurus, Constellation.Gemini, Constellation.Cancer, Constellation.Leo,
				Constellation.Virgo, Constellation.Libra, Constellation.Scorpio, Constellation.Sagittarius,
				Constellation.Capricorn};
	}
}
