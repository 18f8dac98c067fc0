package app.ui.theme

/** Where a theme color is looked up: each subtype names the theme section its key is read from. */
sealed class ColorRef {
    abstract fun key(): String

    /** A key of the "mob" section. */
    data class ThemeKey(val name: String) : ColorRef() {
        override fun key() = name
    }

    /** A key of the "palettevars" section. */
    data class TokenRef(val name: String) : ColorRef() {
        override fun key() = name
    }

    /** A key of the "themevars" section. */
    data class AppRef(val name: String) : ColorRef() {
        override fun key() = name
    }

    /** A key of the "constants" section. */
    data class ConstRef(val name: String) : ColorRef() {
        override fun key() = name
    }
}
