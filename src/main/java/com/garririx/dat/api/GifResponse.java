/*
 * Carries a base string, a Gif and an integer code as public fields.
 */
package com.garririx.dat.api;

import com.garririx.dat.node.Gif;

@SuppressWarnings("unused")
public class GifResponse {
	public String base;
	public Gif gif;
	public int cod;
}
