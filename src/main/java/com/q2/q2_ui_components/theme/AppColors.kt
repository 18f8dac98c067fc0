package com.q2.q2_ui_components.theme

/** Colors of the applied theme for screens built from views, each as "#RRGGBB". */
class AppColors(
    @JvmField val submitButtonColor: String,
    @JvmField val headerBackgroundColor: String,
    @JvmField val mobBg: String,
    @JvmField val mobNavBarBg: String,
    @JvmField val mobNavBarDivider: String,
    @JvmField val uuxColorBase: String,
    @JvmField val mobAvatarBg: String,
    @JvmField val mobAvatarIcon: String,
    @JvmField val mobColorText: String,
    @JvmField val mobNavBarTitle: String,
    @JvmField val mobAndroidNavBarControl: String,
    @JvmField val mobToggleActive: String,
    @JvmField val mobColorGray11: String,
)
