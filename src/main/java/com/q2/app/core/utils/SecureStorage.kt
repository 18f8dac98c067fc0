package com.q2.app.core.utils

/** The app's store for secrets; the login flow keeps none in it yet. */
class SecureStorage
