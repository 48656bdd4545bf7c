package com.garririx.dat.node;

/**
 * A single Gif of a GifResponse
 */
public class Gif {
}
