package com.dalvovex.earn.money.model

import lc.b_2

enum class LanguageType{
    @b_2("ENGLISH")
    ENGLISH,
    @b_2("HINDI")
    HINDI,
    /**
     * INVALID has no b_2 name, unlike ENGLISH and HINDI.
     */
    INVALID
}
