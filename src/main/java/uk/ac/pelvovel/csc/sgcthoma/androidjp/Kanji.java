/*
 * Holds one parsed dictionary character: its literal, SKIP code, meanings and frequency;
 * Serializable so it can travel as an Intent extra.
 */
package uk.ac.pelvovel.csc.sgcthoma.androidjp;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public class Kanji implements Serializable {
	String literal;
	String skipCode;
	List<String> meanings = Lists.newArrayList();
	int frequency;
	public String toString() {
		return literal + ": " + meanings ;
	}
}
