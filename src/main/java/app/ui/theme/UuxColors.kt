package app.ui.theme

import androidx.compose.ui.graphics.Color
import converters.DefaultColorConverter
import org.json.JSONObject

/**
 * Every property reads its key from the "palettevars" section. The literal is kept whenever json
 * is null, the section or key is missing, or conversion throws. Properties are resolved once,
 * during construction, so editing json afterwards changes nothing here. Constructing an instance
 * does over a hundred separate lookups, so build it once and share it.
 */
class UuxColors(
    json: JSONObject?,
    colorConverter: ColorConverter = DefaultColorConverter()
) : ThemeColors(json, colorConverter) {
    /**
     * top and gray1 share a default but read different keys, so a theme can set them apart. The
     * same holds for text and gray6.
     */
    val top = resolveRuntimeColor(Color(4279045389L), "uux-color-top")
    val base = resolveRuntimeColor(Color(4294967295L), "uux-color-base")
    val text = resolveRuntimeColor(Color(4283256141L), "uux-color-text")
    /**
     * JSONObject keys are case-sensitive, so the theme must spell "textA" with the capital A.
     */
    val textA = resolveRuntimeColor(Color(3293400397L), "uux-color-textA")
    val primaryText = resolveRuntimeColor(Color(4294967295L), "uux-color-primary-text")
    val secondaryText = resolveRuntimeColor(Color(4279505940L), "uux-color-secondary-text")
    /**
     * This reads the same key and default as secondaryText, so both always resolve to the same
     * color.
     */
    val secondaryTextAlias = resolveRuntimeColor(Color(4279505940L), "uux-color-secondary-text")

    /**
     * This must stay a getter. primary is declared further down, and a plain initializer here
     * would read that field before it is assigned.
     */
    val getPrimary: Color
        get() = primary
    val gray = resolveRuntimeColor(Color(4278190080L), "uux-color-gray")
    val gray1 = resolveRuntimeColor(Color(4279045389L), "uux-color-gray1")
    val gray2 = resolveRuntimeColor(Color(4279900698L), "uux-color-gray2")
    val gray3 = resolveRuntimeColor(Color(4280690214L), "uux-color-gray3")
    val gray4 = resolveRuntimeColor(Color(4281545523L), "uux-color-gray4")
    val gray5 = resolveRuntimeColor(Color(4282400832L), "uux-color-gray5")
    val gray6 = resolveRuntimeColor(Color(4283256141L), "uux-color-gray6")
    val gray7 = resolveRuntimeColor(Color(4284900966L), "uux-color-gray7")
    val gray8 = resolveRuntimeColor(Color(4287137928L), "uux-color-gray8")
    val gray9 = resolveRuntimeColor(Color(4288256409L), "uux-color-gray9")
    val gray10 = resolveRuntimeColor(Color(4289967027L), "uux-color-gray10")
    val gray11 = resolveRuntimeColor(Color(4291611852L), "uux-color-gray11")
    val gray12 = resolveRuntimeColor(Color(4292467161L), "uux-color-gray12")
    val gray13 = resolveRuntimeColor(Color(4293322470L), "uux-color-gray13")
    val gray14 = resolveRuntimeColor(Color(4294111986L), "uux-color-gray14")
    val primaryD5 = resolveRuntimeColor(Color(4278205793L), "uux-color-primary-d5")
    val primaryD4 = resolveRuntimeColor(Color(4278208884L), "uux-color-primary-d4")
    val primaryD3 = resolveRuntimeColor(Color(4278211975L), "uux-color-primary-d3")
    val primaryD2 = resolveRuntimeColor(Color(4278215066L), "uux-color-primary-d2")
    val primaryD1 = resolveRuntimeColor(Color(4278218158L), "uux-color-primary-d1")
    val primary = resolveRuntimeColor(Color(4278221249L), "uux-color-primary")
    val primaryL1 = resolveRuntimeColor(Color(4278226401L), "uux-color-primary-l1")
    val primaryL2 = resolveRuntimeColor(Color(4278296831L), "uux-color-primary-l2")
    val primaryL3 = resolveRuntimeColor(Color(4280397055L), "uux-color-primary-l3")
    val primaryL4 = resolveRuntimeColor(Color(4282497279L), "uux-color-primary-l4")
    val primaryL5 = resolveRuntimeColor(Color(4284597503L), "uux-color-primary-l5")
    val secondaryD5 = resolveRuntimeColor(Color(4283262067L), "uux-color-secondary-d5")
    val secondaryD4 = resolveRuntimeColor(Color(4284250506L), "uux-color-secondary-d4")
    val secondaryD3 = resolveRuntimeColor(Color(4285435038L), "uux-color-secondary-d3")
    val secondaryD2 = resolveRuntimeColor(Color(4286946989L), "uux-color-secondary-d2")
    val secondaryD1 = resolveRuntimeColor(Color(4288458941L), "uux-color-secondary-d1")
    val secondary = resolveRuntimeColor(Color(4289971148L), "uux-color-secondary")
    val secondaryL1 = resolveRuntimeColor(Color(4290496977L), "uux-color-secondary-l1")
    val secondaryL2 = resolveRuntimeColor(Color(4290957270L), "uux-color-secondary-l2")
    val secondaryL3 = resolveRuntimeColor(Color(4291417563L), "uux-color-secondary-l3")
    val secondaryL4 = resolveRuntimeColor(Color(4291943392L), "uux-color-secondary-l4")
    val secondaryL5 = resolveRuntimeColor(Color(4292469222L), "uux-color-secondary-l5")
    val tertiaryD5 = resolveRuntimeColor(Color(4280062422L), "uux-color-tertiary-d5")
    val tertiaryD4 = resolveRuntimeColor(Color(4282230758L), "uux-color-tertiary-d4")
    val tertiaryD3 = resolveRuntimeColor(Color(4285053675L), "uux-color-tertiary-d3")
    val tertiaryD2 = resolveRuntimeColor(Color(4287876849L), "uux-color-tertiary-d2")
    val tertiaryD1 = resolveRuntimeColor(Color(4290699766L), "uux-color-tertiary-d1")
    val tertiary = resolveRuntimeColor(Color(4293457404L), "uux-color-tertiary")
    val tertiaryL1 = resolveRuntimeColor(Color(4293654268L), "uux-color-tertiary-l1")
    val tertiaryL2 = resolveRuntimeColor(Color(4293785597L), "uux-color-tertiary-l2")
    val tertiaryL3 = resolveRuntimeColor(Color(4293916925L), "uux-color-tertiary-l3")
    val tertiaryL4 = resolveRuntimeColor(Color(4294048253L), "uux-color-tertiary-l4")
    val tertiaryL5 = resolveRuntimeColor(Color(4294245118L), "uux-color-tertiary-l5")
    val baseGray1 = resolveRuntimeColor(Color(4294177779L), "uux-color-base-gray1")
    val baseGray2 = resolveRuntimeColor(Color(4293388263L), "uux-color-base-gray2")
    val basePrimary1 = resolveRuntimeColor(Color(4294375162L), "uux-color-base-primary1")
    val basePrimary2 = resolveRuntimeColor(Color(4293848566L), "uux-color-base-primary2")
    /**
     * Literals up to 2147483647, such as 16777215 here, fit the Int overload of Color. Anything
     * larger needs the Long overload and its L suffix, or it will not compile.
     */
    val baseA0 = resolveRuntimeColor(Color(16777215), "uux-color-base-a0")
    val baseA1 = resolveRuntimeColor(Color(1090519039), "uux-color-base-a1")
    val baseA2 = resolveRuntimeColor(Color(2164260863L), "uux-color-base-a2")
    val baseA3 = resolveRuntimeColor(Color(3221225471L), "uux-color-base-a3")
    val topA0 = resolveRuntimeColor(Color(855309), "uux-color-top-a0")
    val topA1 = resolveRuntimeColor(Color(1494027533), "uux-color-top-a1")
    val topA2 = resolveRuntimeColor(Color(2567769357L), "uux-color-top-a2")
    val topA3 = resolveRuntimeColor(Color(3641511181L), "uux-color-top-a3")
    /**
     * scrim and topA2 share a default literal but are looked up under separate keys.
     */
    val scrim = resolveRuntimeColor(Color(2567769357L), "uux-color-scrim")
    /**
     * These four reuse the StoplightColors defaults but read "palettevars" keys rather than
     * "constants". A themed build can therefore show different status colors in the two classes.
     */
    val statusInfo = resolveRuntimeColor(Color(4278221249L), "uux-color-status-info")
    val statusSuccess = resolveRuntimeColor(Color(4279142912L), "uux-color-status-success")
    val statusWarn = resolveRuntimeColor(Color(4290991360L), "uux-color-status-warn")
    val statusAlert = resolveRuntimeColor(Color(4291955210L), "uux-color-status-alert")
    val focus = resolveRuntimeColor(Color(4281578751L), "uux-color-focus")
    val accent1L1 = resolveRuntimeColor(Color(4293358708L), "uux-color-accent-1-l1")
    val accent1 = resolveRuntimeColor(Color(4292891218L), "uux-color-accent-1")
    val accent1D1 = resolveRuntimeColor(Color(4290125856L), "uux-color-accent-1-d1")
    val accent2L1 = resolveRuntimeColor(Color(4293373300L), "uux-color-accent-2-l1")
    val accent2 = resolveRuntimeColor(Color(4292909394L), "uux-color-accent-2")
    val accent2D1 = resolveRuntimeColor(Color(4290145056L), "uux-color-accent-2-d1")
    val accent3L1 = resolveRuntimeColor(Color(4293388148L), "uux-color-accent-3-l1")
    val accent3 = resolveRuntimeColor(Color(4292927570L), "uux-color-accent-3")
    val accent3D1 = resolveRuntimeColor(Color(4290164256L), "uux-color-accent-3-d1")
    val accent4L1 = resolveRuntimeColor(Color(4289587060L), "uux-color-accent-4-l1")
    val accent4 = resolveRuntimeColor(Color(4288274514L), "uux-color-accent-4")
    val accent4D1 = resolveRuntimeColor(Color(4285249056L), "uux-color-accent-4-d1")
    val accent5L1 = resolveRuntimeColor(Color(4285851508L), "uux-color-accent-5-l1")
    val accent5 = resolveRuntimeColor(Color(4283621458L), "uux-color-accent-5")
    val accent5D1 = resolveRuntimeColor(Color(4280333856L), "uux-color-accent-5-d1")
    val accent6L1 = resolveRuntimeColor(Color(4285851565L), "uux-color-accent-6-l1")
    val accent6 = resolveRuntimeColor(Color(4283621529L), "uux-color-accent-6")
    val accent6D1 = resolveRuntimeColor(Color(4280333931L), "uux-color-accent-6-d1")
    val accent7L1 = resolveRuntimeColor(Color(4285851623L), "uux-color-accent-7-l1")
    val accent7 = resolveRuntimeColor(Color(4283621600L), "uux-color-accent-7")
    val accent7D1 = resolveRuntimeColor(Color(4280334006L), "uux-color-accent-7-d1")
    val accent8L1 = resolveRuntimeColor(Color(4285836775L), "uux-color-accent-8-l1")
    val accent8 = resolveRuntimeColor(Color(4283603424L), "uux-color-accent-8")
    val accent8D1 = resolveRuntimeColor(Color(4280314806L), "uux-color-accent-8-d1")
    val accent9L1 = resolveRuntimeColor(Color(4285822183L), "uux-color-accent-9-l1")
    val accent9 = resolveRuntimeColor(Color(4283585248L), "uux-color-accent-9")
    val accent9D1 = resolveRuntimeColor(Color(4280295606L), "uux-color-accent-9-d1")
    val accent10L1 = resolveRuntimeColor(Color(4289557735L), "uux-color-accent-10-l1")
    val accent10 = resolveRuntimeColor(Color(4288238304L), "uux-color-accent-10")
    val accent10D1 = resolveRuntimeColor(Color(4285210806L), "uux-color-accent-10-d1")
    val accent11L1 = resolveRuntimeColor(Color(4293358823L), "uux-color-accent-11-l1")
    val accent11 = resolveRuntimeColor(Color(4292891360L), "uux-color-accent-11")
    val accent11D1 = resolveRuntimeColor(Color(4290126006L), "uux-color-accent-11-d1")
    val accent12L1 = resolveRuntimeColor(Color(4293358765L), "uux-color-accent-12-l1")
    val accent12 = resolveRuntimeColor(Color(4292891289L), "uux-color-accent-12")
    val accent12D1 = resolveRuntimeColor(Color(4290125931L), "uux-color-accent-12-d1")
}
