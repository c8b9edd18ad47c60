package jc.lib;

/**
 * Root type of the library.
 */
public class Jc {}
