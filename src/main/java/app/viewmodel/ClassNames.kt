package app.viewmodel

import kotlin.reflect.KClass

/** Returns the fully qualified name of this class. */
internal fun KClass<*>.qualifiedNameOf(): String? = this.qualifiedName
