package br.com.alvonia.ppcomp.enums;

/**
 * Indicadores de escolha de idioma utilizados no método SelectLanguage ().
 *
 */
public enum LANGUAGE {
    /** @brief Português do Brasil */
    PT(0),

    /** @brief Inglês */
    EN(1),

    /** @brief Espanhol */
    SP(2);

    /**
     * Numeric code handed to the language selection; callers depend on it, so reordering constants
     * changes nothing but renumbering does.
     */
    private final int value;

    LANGUAGE(int lang) {
        this.value = lang;
    }

    public final int getValue() {
        return value;
    }
}
