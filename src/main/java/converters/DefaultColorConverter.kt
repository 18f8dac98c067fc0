package converters

/** The same converter, under the name some theme files import. */
typealias DefaultColorConverter = app.ui.color.DefaultColorConverter
