/*
 * Finds an idiom that is a rearrangement of the selection by sorting both character arrays and
 * comparing them, so tap order does not matter but each character must appear the same number of
 * times. For example, "BADC" sorts to "ABCD" and matches an idiom "DCBA". The first match in pool
 * order wins.
 */
package com.pelvevan.voice.idiom_game.util;

import com.pelvevan.voice.idiom_game.data.Idiom;

import java.util.Arrays;
import java.util.List;

/**
 * Matches a selection of grid characters against the idioms in play.
 */
public final class IdiomSolver {

	/**
	 * Returns the idiom of idiomPool made of exactly the selected characters in any order, or
	 * selected itself when none is (or the pool is not loaded yet).
	 */
	public static String solve(String selected, List<Idiom> idiomPool) {
		if (idiomPool == null)
			return selected;
		char[] wanted = selected.toCharArray();
		Arrays.sort(wanted);
		for (Idiom idiom : idiomPool) {
			char[] chars = idiom.getIdiom().toCharArray();
			Arrays.sort(chars);
			if (Arrays.equals(wanted, chars))
				return idiom.getIdiom();
		}
		return selected;
	}
}
