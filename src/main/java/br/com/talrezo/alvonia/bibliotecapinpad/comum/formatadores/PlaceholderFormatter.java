/*
 * Declares an empty final class with no fields or methods.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

public final class PlaceholderFormatter {
}
