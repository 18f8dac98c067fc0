/*
 * Builds a theme object whose properties are Compose Color values, each computed once while the
 * object is constructed. Most properties call resolveRuntimeColors with a Color literal and an
 * ordered list of ColorRef entries that mixes ThemeKey, AppRef, TokenRef and ConstRef. A few
 * drop-shadow properties instead call resolveRuntimeColor with a Color literal and a single key
 * string. The json and colorConverter arguments go only to the ThemeColors superclass, and its
 * constructor runs before any initializer here. Every property is a val, so a changed theme JSON
 * needs a new instance.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.ui.color.DefaultColorConverter
import org.json.JSONObject

/**
 * json may be null, and this class hands it and the converter straight to ThemeColors without
 * reading either one. If the caller leaves out colorConverter, a new DefaultColorConverter is
 * created for that construction, because Kotlin evaluates a default argument expression on each
 * call that omits it.
 */
class MobileColorTokens(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter(),
) : ThemeColors(json, colorConverter) {

    /**
     * Every list in this class starts with a mob-prefixed ThemeKey, and for most properties that
     * key matches the property's own name. Later entries are often shared across properties. For
     * example, mobAuthCellSurfaceBgPressed also appears in authInputBgPressed and
     * authSelectItemBgPressed, so a theme entry for it reaches all three lists.
     */
    val authFooterLinkBgPressed = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkBgPressed"),
            ColorRef.ThemeKey("mobAuthCellSurfaceBgPressed"),
        ),
    )
    /**
     * The second key here, mobAuthBtnTextPressedBg, is the first key of authBtnTextPressedBg. Only
     * the key is shared: the Color literals are separate, so editing one property's literal leaves
     * the other's unchanged.
     */
    val authBtnBiometricsPressedBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnBiometricsPressedBg"),
            ColorRef.ThemeKey("mobAuthBtnTextPressedBg"),
        ),
    )
    /**
     * mobAuthBtnTextBg is also the first key of authBtnTextBg. That property's literal is
     * 0x00FFFFFF, whose alpha byte is 0x00, while this literal has alpha 0xFF.
     */
    val authBtnBiometricsBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnBiometricsBg"),
            ColorRef.ThemeKey("mobAuthBtnTextBg"),
        ),
    )
    /**
     * The pressed and unpressed biometrics contrast colors pair with mobAuthBtnTextPressedContrast
     * and mobAuthBtnTextContrast, which are the first keys of authBtnTextPressedContrast and
     * authBtnTextContrast.
     */
    val authBtnBiometricsPressedContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnBiometricsPressedContrast"),
            ColorRef.ThemeKey("mobAuthBtnTextPressedContrast"),
        ),
    )
    val authBtnBiometricsContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnBiometricsContrast"),
            ColorRef.ThemeKey("mobAuthBtnTextContrast"),
        ),
    )
    /**
     * TokenRef names carry a uux-color- prefix. uux-color-text ends many label, contrast and text
     * lists in this class, together with the literal 0xFF4D4D4D.
     */
    val authFooterLinkLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkLabel"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * uux-color-gray8 is the last entry for many control, stroke and border colors, and nearly all
     * of them pair it with the literal 0xFF777777.
     */
    val authFooterLinkControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkControl"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    /**
     * The list has three entries: the property's own key, the shared mobStoplightError key, then
     * the uux-color-status-alert token. authMessageErrorAccent uses the same chain after its first
     * key.
     */
    val authMessageAccent = resolveRuntimeColors(
        Color(0xFFD20A0A),
        listOf(
            ColorRef.ThemeKey("mobAuthMessageAccent"),
            ColorRef.ThemeKey("mobStoplightError"),
            ColorRef.TokenRef("uux-color-status-alert"),
        ),
    )
    val messageContrast = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobMessageContrast"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * mobStoplightErrorBg is shared with authMessageErrorBg. Both lists end in uux-color-base even
     * though their literal is 0xFFFAE6E6 rather than the 0xFFFFFFFF that most base-token lists
     * carry.
     */
    val authMessageBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthMessageBg"),
            ColorRef.ThemeKey("mobStoplightErrorBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * resolveRuntimeColor takes one key string, not a ColorRef list, so mobMessageDropShadow is
     * the only reference passed here. The literal matches the message background literal
     * 0xFFFAE6E6.
     */
    val messageDropShadow = resolveRuntimeColor(
        Color(0xFFFAE6E6),
        "mobMessageDropShadow",
    )
    /**
     * sysNotificationAccent is one of three properties whose list includes
     * ConstRef("CONST_STOPLIGHT_WARNING"); the other two are authSysNotificationAccent and
     * stoplightWarning. In all three, ConstRef is the last entry.
     */
    val sysNotificationAccent = resolveRuntimeColors(
        Color(0xFFC35500),
        listOf(
            ColorRef.ThemeKey("mobSysNotificationAccent"),
            ColorRef.ThemeKey("mobStoplightWarning"),
            ColorRef.TokenRef("uux-color-status-warning"),
            ColorRef.ConstRef("CONST_STOPLIGHT_WARNING"),
        ),
    )
    /**
     * mobStoplightWarningBg is the shared second key for this property and authSysNotificationBg.
     * It mirrors the mobStoplightErrorBg pattern used by the message backgrounds.
     */
    val sysNotificationBg = resolveRuntimeColors(
        Color(0xFFF9EEE5),
        listOf(
            ColorRef.ThemeKey("mobSysNotificationBg"),
            ColorRef.ThemeKey("mobStoplightWarningBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val sysNotificationContrast = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobSysNotificationContrast"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val sysNotificationControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobSysNotificationControl"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    /**
     * This property passes the same key string as messageDropShadow, and its Color literal is also
     * the same. Both calls receive identical arguments.
     */
    val sysNotificationDropShadow = resolveRuntimeColor(
        Color(0xFFFAE6E6),
        "mobMessageDropShadow",
    )
    /**
     * The unchecked checkbox colors each pass two entries, the own key and a uux-color token, on
     * one line. The auth checkbox properties further down repeat the same literals and tokens with
     * different first keys.
     */
    val checkboxOuterStroke = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(ColorRef.ThemeKey("mobCheckboxOuterStroke"), ColorRef.TokenRef("uux-color-gray8")),
    )
    val checkboxOuterFill = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(ColorRef.ThemeKey("mobCheckboxOuterFill"), ColorRef.TokenRef("uux-color-base")),
    )
    val checkboxLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobCheckboxLabel"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * The checked stroke and checked fill share both the literal 0xFF00619A and the token
     * uux-color-primary-d2. Only their first keys tell them apart.
     */
    val checkboxCheckedOuterStroke = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(ColorRef.ThemeKey("mobCheckboxCheckedOuterStroke"), ColorRef.TokenRef("uux-color-primary-d2")),
    )
    val checkboxCheckedOuterFill = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(ColorRef.ThemeKey("mobCheckboxCheckedOuterFill"), ColorRef.TokenRef("uux-color-primary-d2")),
    )
    val checkboxChecked = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(ColorRef.ThemeKey("mobCheckboxChecked"), ColorRef.TokenRef("uux-color-base")),
    )
    /**
     * authBiometricsEnabledPressed repeats this literal 0xFF003D61 and the uux-color-primary-d3
     * token, with mobAuthBiometricsEnabledPressed as its first key.
     */
    val biometricsEnabledPressed = resolveRuntimeColors(
        Color(0xFF003D61),
        listOf(ColorRef.ThemeKey("mobBiometricsEnabledPressed"), ColorRef.TokenRef("uux-color-primary-d3")),
    )
    /**
     * The chain is the same as authMessageAccent apart from the first key: mobStoplightError, then
     * uux-color-status-alert. Both lists also carry the same literal, 0xFFD20A0A.
     */
    val authMessageErrorAccent = resolveRuntimeColors(
        Color(0xFFD20A0A),
        listOf(
            ColorRef.ThemeKey("mobAuthMessageErrorAccent"),
            ColorRef.ThemeKey("mobStoplightError"),
            ColorRef.TokenRef("uux-color-status-alert"),
        ),
    )
    val authMessageErrorContrast = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(ColorRef.ThemeKey("mobAuthMessageErrorContrast"), ColorRef.TokenRef("uux-color-text")),
    )
    val authMessageErrorBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthMessageErrorBg"),
            ColorRef.ThemeKey("mobStoplightErrorBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * authSysNotificationDropShadow passes this same key, mobAuthMessageDropShadow, and the same
     * literal, so both calls receive identical arguments.
     */
    val authMessageDropShadow = resolveRuntimeColor(
        Color(0xFFFAE6E6),
        "mobAuthMessageDropShadow",
    )
    /**
     * This list has the same four-entry shape as sysNotificationAccent: own key,
     * mobStoplightWarning, uux-color-status-warning, then the ConstRef. Only the first key
     * differs.
     */
    val authSysNotificationAccent = resolveRuntimeColors(
        Color(0xFFC35500),
        listOf(
            ColorRef.ThemeKey("mobAuthSysNotificationAccent"),
            ColorRef.ThemeKey("mobStoplightWarning"),
            ColorRef.TokenRef("uux-color-status-warning"),
            ColorRef.ConstRef("CONST_STOPLIGHT_WARNING"),
        ),
    )
    val authSysNotificationBg = resolveRuntimeColors(
        Color(0xFFF9EEE5),
        listOf(
            ColorRef.ThemeKey("mobAuthSysNotificationBg"),
            ColorRef.ThemeKey("mobStoplightWarningBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authSysNotificationContrast = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthSysNotificationContrast"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val authSysNotificationControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthSysNotificationControl"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val authSysNotificationDropShadow = resolveRuntimeColor(
        Color(0xFFFAE6E6),
        "mobAuthMessageDropShadow",
    )
    /**
     * The auth checkbox properties mirror the non-auth checkbox properties above entry by entry.
     * Each pair has the same literal and the same token, and only the first key differs.
     */
    val authCheckboxOuterStroke = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxOuterStroke"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val authCheckboxOuterFill = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxOuterFill"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authCheckboxLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxLabel"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val authCheckboxCheckedOuterStroke = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxCheckedOuterStroke"),
            ColorRef.TokenRef("uux-color-primary-d2"),
        ),
    )
    val authCheckboxCheckedOuterFill = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxCheckedOuterFill"),
            ColorRef.TokenRef("uux-color-primary-d2"),
        ),
    )
    val authCheckboxChecked = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthCheckboxChecked"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * The literal and token match biometricsEnabledPressed; only the mobAuth-prefixed first key
     * differs.
     */
    val authBiometricsEnabledPressed = resolveRuntimeColors(
        Color(0xFF003D61),
        listOf(
            ColorRef.ThemeKey("mobAuthBiometricsEnabledPressed"),
            ColorRef.TokenRef("uux-color-primary-d3"),
        ),
    )

    /**
     * The base palette runs from here to colorBase. Each property pairs a mob key with the
     * uux-color token of the same suffix, for example mobColorGray8 with uux-color-gray8. Because
     * the literal is passed per call, two properties naming the same token can carry different
     * literals.
     */
    val colorPrimaryD5 = resolveRuntimeColors(
        Color(0xFF003D61),
        listOf(
            ColorRef.ThemeKey("mobColorPrimaryD5"),
            ColorRef.TokenRef("uux-color-primary-d5"),
        ),
    )
    val colorPrimaryD3 = resolveRuntimeColors(
        Color(0xFF6E8C9E),
        listOf(
            ColorRef.ThemeKey("mobColorPrimaryD3"),
            ColorRef.TokenRef("uux-color-primary-d3"),
        ),
    )
    val colorGray8 = resolveRuntimeColors(
        Color(0xFF808080),
        listOf(
            ColorRef.ThemeKey("mobColorGray8"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val colorText = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobColorText"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val colorPrimary = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobColorPrimary"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val colorBase = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobColorBase"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * sheetBg and authSheetBg differ only in their first key. Both end in uux-color-base with the
     * literal 0xFFFFFFFF.
     */
    val sheetBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobSheetBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authSheetBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthSheetBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authAvatarIcon = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthAvatarIcon"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * mobAuthLoginSurfacesBg, the middle entry, also appears in authUpperComplianceBg and
     * authLowerComplianceBg, so one theme entry can reach all three.
     */
    val authLoginObjectBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthLoginObjectBg"),
            ColorRef.ThemeKey("mobAuthLoginSurfacesBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * Color(0) uses the Int overload, which reads the value as ARGB. Zero gives alpha 0, meaning
     * fully transparent, and this is paired with the uux-color-base-a0 token.
     */
    val authFooterLinksContainerBg = resolveRuntimeColors(
        Color(0),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinksContainerBg"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val authFooterLinksContainerBorder = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinksContainerBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * This list holds a single ThemeKey, so no token, app or shared key is passed beyond
     * mobLoginObjectBgTransparency. authLoginObjectBorder below has the same one-entry shape.
     */
    val loginObjectBgTransparency = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(ColorRef.ThemeKey("mobLoginObjectBgTransparency")),
    )
    val authLoginObjectBorder = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(ColorRef.ThemeKey("mobAuthLoginObjectBorder")),
    )
    val authLoginBg = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthLoginBg"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * AppRef entries carry an app- prefix and sit between the theme key and the token.
     * btnPrimaryBg and authBtnPrimaryBg both pass app-authBtnPrimaryBg, so the non-auth button
     * also lists the auth app reference.
     */
    val btnPrimaryBg = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnPrimaryBg"),
            ColorRef.AppRef("app-authBtnPrimaryBg"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authBtnPrimaryBg = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryBg"),
            ColorRef.AppRef("app-authBtnPrimaryBg"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * The two primary contrast properties pass only a theme key and app-authBtnPrimaryContrast,
     * with no TokenRef. Their pressed counterparts below add uux-color-base as a third entry.
     */
    val btnPrimaryContrast = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnPrimaryContrast"),
            ColorRef.AppRef("app-authBtnPrimaryContrast"),
        ),
    )
    val authBtnPrimaryContrast = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryContrast"),
            ColorRef.AppRef("app-authBtnPrimaryContrast"),
        ),
    )
    /**
     * Color(0) is the fully transparent ARGB zero. It is paired with the same uux-color-base-a0
     * token that the transparent 0x00FFFFFF borders use.
     */
    val authBtnPrimaryBorder = resolveRuntimeColors(
        Color(0),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * The pressed primary background steps down to the uux-color-primary-d1 token with the literal
     * 0xFF006DAE. The auth variant passes the same literal and token.
     */
    val btnPrimaryPressedBg = resolveRuntimeColors(
        Color(0xFF006DAE),
        listOf(
            ColorRef.ThemeKey("mobBtnPrimaryPressedBg"),
            ColorRef.TokenRef("uux-color-primary-d1"),
        ),
    )
    val authBtnPrimaryPressedBg = resolveRuntimeColors(
        Color(0xFF006DAE),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryPressedBg"),
            ColorRef.TokenRef("uux-color-primary-d1"),
        ),
    )
    /**
     * This chain has three entries: own key, then app-authBtnPrimaryContrast shared with
     * btnPrimaryContrast, then uux-color-base. authBtnPrimaryPressedContrast passes the same chain
     * after its first key.
     */
    val btnPrimaryPressedContrast = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnPrimaryPressedContrast"),
            ColorRef.AppRef("app-authBtnPrimaryContrast"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authBtnPrimaryPressedContrast = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryPressedContrast"),
            ColorRef.AppRef("app-authBtnPrimaryContrast"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * 0x00FFFFFF has alpha byte 0x00, so it is transparent despite the white RGB bytes. Together
     * with uux-color-base-a0, this marks a border that is drawn invisible.
     */
    val btnPrimaryPressedBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnPrimaryPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val authBtnPrimaryPressedBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnPrimaryPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * For the negative button, the auth contrast and border lists insert
     * uux-color-base-primary-text before uux-color-primary. The non-auth btnNegativeContrast and
     * btnNegativeBorder go straight to uux-color-primary.
     */
    val authBtnNegativeBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativeBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val btnNegativeBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativeBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authBtnNegativeContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativeContrast"),
            ColorRef.TokenRef("uux-color-base-primary-text"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnNegativeContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativeContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authBtnNegativeBorder = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativeBorder"),
            ColorRef.TokenRef("uux-color-base-primary-text"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnNegativeBorder = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativeBorder"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * Both negative pressed backgrounds pass uux-color-base-primary2 and then uux-color-base, with
     * the same literal 0xFFEEEDF6. Only the first key differs.
     */
    val authBtnNegativePressedBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativePressedBg"),
            ColorRef.TokenRef("uux-color-base-primary2"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val btnNegativePressedBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativePressedBg"),
            ColorRef.TokenRef("uux-color-base-primary2"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * The second entry here is app-authBtnTextContrast, the same AppRef that authBtnTextContrast
     * lists. Changes to that app entry therefore reach both the negative pressed contrast and the
     * text button contrast.
     */
    val authBtnNegativePressedContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativePressedContrast"),
            ColorRef.AppRef("app-authBtnTextContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnNegativePressedContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativePressedContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authBtnNegativePressedBorder = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnNegativePressedBorder"),
            ColorRef.TokenRef("uux-color-base-primary-text"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnNegativePressedBorder = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnNegativePressedBorder"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * The text button background and border literals are all 0x00FFFFFF, which has alpha 0. They
     * pair with uux-color-base-a0, so the unpressed text button has no visible fill or border from
     * these literals.
     */
    val authBtnTextBg = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextBg"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val btnTextBg = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnTextBg"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * Only the auth variant passes app-authBtnTextContrast. btnTextContrast below goes from its
     * own key straight to uux-color-primary.
     */
    val authBtnTextContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextContrast"),
            ColorRef.AppRef("app-authBtnTextContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnTextContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnTextContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authBtnTextBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val btnTextBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnTextBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * The pressed text button backgrounds reuse the negative-button pressed chain:
     * uux-color-base-primary2, then uux-color-base, with the literal 0xFFEEEDF6.
     */
    val authBtnTextPressedBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextPressedBg"),
            ColorRef.TokenRef("uux-color-base-primary2"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val btnTextPressedBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobBtnTextPressedBg"),
            ColorRef.TokenRef("uux-color-base-primary2"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * mobAuthSurfaceBg, the middle key here, appears only in this list among the properties of
     * this class.
     */
    val authFooterLinkBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkBg"),
            ColorRef.ThemeKey("mobAuthSurfaceBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * Both footer link border properties use the transparent Color(0) with uux-color-base-a0. This
     * differs from authFooterLinksContainerBorder, whose literal is 0xFFFFFFFF.
     */
    val authFooterLinkBorder = resolveRuntimeColors(
        Color(0),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val authFooterLinkBottomBorder = resolveRuntimeColors(
        Color(0),
        listOf(
            ColorRef.ThemeKey("mobAuthFooterLinkBottomBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * The upper and lower compliance backgrounds pass identical chains after their first keys:
     * mobAuthLoginSurfacesBg, then uux-color-base. Both carry the literal 0xFFEEEDF6.
     */
    val authUpperComplianceBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthUpperComplianceBg"),
            ColorRef.ThemeKey("mobAuthLoginSurfacesBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authUpperComplianceText = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthUpperComplianceText"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * authBtnTextPressedBorder, authBtnTextPressedBorderAlt and authBtnTextPressedBorderAlt2 all
     * pass the key mobAuthBtnTextPressedBorder, the same token and the same literal. Editing one
     * of the three calls does not change the other two.
     */
    val authBtnTextPressedBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val authLowerComplianceBg = resolveRuntimeColors(
        Color(0xFFEEEDF6),
        listOf(
            ColorRef.ThemeKey("mobAuthLowerComplianceBg"),
            ColorRef.ThemeKey("mobAuthLoginSurfacesBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authLowerComplianceText = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthLowerComplianceText"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * This property passes exactly the arguments of authBtnTextPressedBorder, including the first
     * key.
     */
    val authBtnTextPressedBorderAlt = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val authBtnTextPressedContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextPressedContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val btnTextPressedContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobBtnTextPressedContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * This property also passes the same arguments as authBtnTextPressedBorder.
     */
    val authBtnTextPressedBorderAlt2 = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthBtnTextPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    val btnTextPressedBorder = resolveRuntimeColors(
        Color(0x00FFFFFF),
        listOf(
            ColorRef.ThemeKey("mobBtnTextPressedBorder"),
            ColorRef.TokenRef("uux-color-base-a0"),
        ),
    )
    /**
     * The alpha byte 0x1A equals 26, and 26/255 is about 0.10. The literal is therefore roughly
     * ten percent opaque, unlike the 0xFF alpha of the uux-color-base lists around it.
     */
    val authAvatarBg = resolveRuntimeColors(
        Color(0x1A0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthAvatarBg"),
            ColorRef.TokenRef("uux-color-base-primary2"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val persistentFooterBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobPersistentFooterBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authPersistentFooterBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthPersistentFooterBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * The divider, shadow, grabber and pressed-control properties use uux-color-gray11 with the
     * literal 0xFFCCCCCC. colorGray11 passes the same token with the same literal.
     */
    val persistentFooterDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobPersistentFooterDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val authPersistentFooterDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAuthPersistentFooterDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val colorGray11 = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobColorGray11"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val authNavBarBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobAuthNavBarBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val navBarBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobNavBarBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authAndroidSheetGrabber = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAuthAndroidSheetGrabber"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val androidSheetGrabber = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAndroidSheetGrabber"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    /**
     * Each nav bar divider has a shared key in the middle. The auth one uses mobAuthDivider, and
     * the non-auth one uses mobDivider, which selectItemDivider and authSelectItemDivider also
     * list.
     */
    val authNavBarDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAuthNavBarDivider"),
            ColorRef.ThemeKey("mobAuthDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val navBarDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobNavBarDivider"),
            ColorRef.ThemeKey("mobDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val navBarShadow = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobNavBarShadow"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    /**
     * The nav bar control and title colors, auth and non-auth, all pass uux-color-text with
     * 0xFF4D4D4D. Only their first keys differ.
     */
    val authAndroidNavBarControl = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthAndroidNavBarControl"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val navBarControl = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobNavBarControl"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val androidNavBarControlPressedBg = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAndroidNavBarControlPressedBg"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val authNavBarTitle = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthNavBarTitle"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val navBarTitle = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobNavBarTitle"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    /**
     * toggleActive passes only its own key and app-toggleSwitchOnBg. It has no TokenRef entry, and
     * it is the only property that lists that AppRef.
     */
    val toggleActive = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobToggleActive"),
            ColorRef.AppRef("app-toggleSwitchOnBg"),
        ),
    )
    val authBiometricsEnabledContrast = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthBiometricsEnabledContrast"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * authModalBg and modalBg both end in uux-color-base. Their literals differ: 0xFFFAE6E6 here
     * and 0xFFFFFFFF for modalBg.
     */
    val authModalBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthModalBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val modalBg = resolveRuntimeColors(
        Color(0xFFFFFFFF),
        listOf(
            ColorRef.ThemeKey("mobModalBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * mobStoplightWarning is this property's first key and the second key of both
     * sysNotificationAccent lists. This list skips uux-color-status-warning and goes straight to
     * the ConstRef.
     */
    val stoplightWarning = resolveRuntimeColors(
        Color(0xFFC35500),
        listOf(
            ColorRef.ThemeKey("mobStoplightWarning"),
            ColorRef.ConstRef("CONST_STOPLIGHT_WARNING"),
        ),
    )
    /**
     * app-inputText appears in authInputLabel, authInputText and inputValue. Of these,
     * authInputText alone has no TokenRef after it.
     */
    val authInputLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthInputLabel"),
            ColorRef.AppRef("app-inputText"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val authInputText = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthInputText"),
            ColorRef.AppRef("app-inputText"),
        ),
    )
    val authInputControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthInputControl"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    /**
     * The input backgrounds pass app-inputBg between their own key and uux-color-base, with the
     * literal 0xFFF9EEE5. inputBg passes the same chain.
     */
    val authInputBg = resolveRuntimeColors(
        Color(0xFFF9EEE5),
        listOf(
            ColorRef.ThemeKey("mobAuthInputBg"),
            ColorRef.AppRef("app-inputBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * mobAuthCellSurfaceBgPressed is followed by uux-color-gray14 with the literal 0xFFF2F2F2.
     * That token and literal pair also appears in the grouped sheet backgrounds.
     */
    val authInputBgPressed = resolveRuntimeColors(
        Color(0xFFF2F2F2),
        listOf(
            ColorRef.ThemeKey("mobAuthInputBgPressed"),
            ColorRef.ThemeKey("mobAuthCellSurfaceBgPressed"),
            ColorRef.TokenRef("uux-color-gray14"),
        ),
    )
    /**
     * The input borders insert app-inputBorder before uux-color-gray8. inputBorder passes the same
     * chain after its own key.
     */
    val authInputBorder = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthInputBorder"),
            ColorRef.AppRef("app-inputBorder"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val inputValue = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobInputValue"),
            ColorRef.AppRef("app-inputText"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val inputControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobInputControl"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val inputBg = resolveRuntimeColors(
        Color(0xFFF9EEE5),
        listOf(
            ColorRef.ThemeKey("mobInputBg"),
            ColorRef.AppRef("app-inputBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val inputBorder = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobInputBorder"),
            ColorRef.AppRef("app-inputBorder"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    /**
     * Auth select items list mobAuthCellSurfaceBg, while the non-auth selectItemBg lists
     * mobCellSurfaceBg. The two cell-surface keys are separate entries.
     */
    val authSelectItemBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemBg"),
            ColorRef.ThemeKey("mobAuthCellSurfaceBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authSelectItemDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemDivider"),
            ColorRef.ThemeKey("mobDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    /**
     * This property's last entry is uux-color-primary, while its literal is 0xFF777777. The token
     * and the literal are independent arguments.
     */
    val authSelectItemControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemControl"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authSelectItemUserLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemUserLabel"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val authSelectItemBiometricsIcon = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemBiometricsIcon"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * uux-color-text-a is passed only by the two biometrics label properties: this one and
     * selectItemBiometricsLabel.
     */
    val authSelectItemBiometricsLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemBiometricsLabel"),
            ColorRef.TokenRef("uux-color-text-a"),
        ),
    )
    /**
     * This is the one four-entry list among the select items. It passes the auth cell-surface
     * pressed key, then the general mobCellSurfaceBgPressed, then uux-color-gray14.
     */
    val authSelectItemBgPressed = resolveRuntimeColors(
        Color(0xFFF2F2F2),
        listOf(
            ColorRef.ThemeKey("mobAuthSelectItemBgPressed"),
            ColorRef.ThemeKey("mobAuthCellSurfaceBgPressed"),
            ColorRef.ThemeKey("mobCellSurfaceBgPressed"),
            ColorRef.TokenRef("uux-color-gray14"),
        ),
    )
    /**
     * sheetGroupedBg and authSheetGroupedBg both pass mobGroupedBg as their shared second key,
     * followed by uux-color-gray14.
     */
    val sheetGroupedBg = resolveRuntimeColors(
        Color(0xFFF2F2F2),
        listOf(
            ColorRef.ThemeKey("mobSheetGroupedBg"),
            ColorRef.ThemeKey("mobGroupedBg"),
            ColorRef.TokenRef("uux-color-gray14"),
        ),
    )
    val authSheetGroupedBg = resolveRuntimeColors(
        Color(0xFFF2F2F2),
        listOf(
            ColorRef.ThemeKey("mobAuthSheetGroupedBg"),
            ColorRef.ThemeKey("mobGroupedBg"),
            ColorRef.TokenRef("uux-color-gray14"),
        ),
    )
    /**
     * The non-auth select item properties mirror the auth ones, except that this background uses
     * mobCellSurfaceBg as its middle key.
     */
    val selectItemBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobSelectItemBg"),
            ColorRef.ThemeKey("mobCellSurfaceBg"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val selectItemDivider = resolveRuntimeColors(
        Color(0xFFCCCCCC),
        listOf(
            ColorRef.ThemeKey("mobSelectItemDivider"),
            ColorRef.ThemeKey("mobDivider"),
            ColorRef.TokenRef("uux-color-gray11"),
        ),
    )
    val selectItemControl = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobSelectItemControl"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val selectItemUserLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobSelectItemUserLabel"),
            ColorRef.TokenRef("uux-color-text"),
        ),
    )
    val selectItemBiometricsIcon = resolveRuntimeColors(
        Color(0xFF0079C1),
        listOf(
            ColorRef.ThemeKey("mobSelectItemBiometricsIcon"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val selectItemBiometricsLabel = resolveRuntimeColors(
        Color(0xFF4D4D4D),
        listOf(
            ColorRef.ThemeKey("mobSelectItemBiometricsLabel"),
            ColorRef.TokenRef("uux-color-text-a"),
        ),
    )
    /**
     * The radio backgrounds pass an AppRef between the theme key and uux-color-base. Unselected
     * properties use app-radioBackgroundFill, and selected ones use
     * app-radioCheckedBackgroundFill.
     */
    val authRadioBtnUnselectedBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthRadioBtnUnselectedBg"),
            ColorRef.AppRef("app-radioBackgroundFill"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val authRadioBtnUnselectedBorder = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobAuthRadioBtnUnselectedBorder"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val authRadioBtnSelectedBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobAuthRadioBtnSelectedBg"),
            ColorRef.AppRef("app-radioCheckedBackgroundFill"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    /**
     * The selected radio border and control colors pass uux-color-primary with the literal
     * 0xFF00619A.
     */
    val authRadioBtnSelectedBorder = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobAuthRadioBtnSelectedBorder"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    val authRadioBtnSelectedControl = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobAuthRadioBtnSelectedControl"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * The non-auth radio properties pass the same literals and the same AppRef and TokenRef
     * entries as their auth counterparts. Only the first key differs.
     */
    val radioBtnUnselectedBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobRadioBtnUnselectedBg"),
            ColorRef.AppRef("app-radioBackgroundFill"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val radioBtnUnselectedBorder = resolveRuntimeColors(
        Color(0xFF777777),
        listOf(
            ColorRef.ThemeKey("mobRadioBtnUnselectedBorder"),
            ColorRef.TokenRef("uux-color-gray8"),
        ),
    )
    val radioBtnSelectedBg = resolveRuntimeColors(
        Color(0xFFFAE6E6),
        listOf(
            ColorRef.ThemeKey("mobRadioBtnSelectedBg"),
            ColorRef.AppRef("app-radioCheckedBackgroundFill"),
            ColorRef.TokenRef("uux-color-base"),
        ),
    )
    val radioBtnSelectedBorder = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobRadioBtnSelectedBorder"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
    /**
     * This is the last property, so it is the last initializer to run during construction. It
     * passes the same token and literal as radioBtnSelectedBorder.
     */
    val radioBtnSelectedControl = resolveRuntimeColors(
        Color(0xFF00619A),
        listOf(
            ColorRef.ThemeKey("mobRadioBtnSelectedControl"),
            ColorRef.TokenRef("uux-color-primary"),
        ),
    )
}
