/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.norlavex.comica.deco;

public class DecoPlaceholder {}
