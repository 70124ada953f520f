package com.dalvovex.earn.money.model

/**
 * The user card (`/v2/user/card/me`); no caller reads a field of it yet.
 */
class UserStats
