package com.q2.app.ws.models

/** The body of a logon that carries no credentials: the host token in the header signs the user in. */
class EmptyLoginUserEntity
