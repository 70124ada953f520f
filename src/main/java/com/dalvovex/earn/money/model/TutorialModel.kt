/*
 * Three Int fields for one tutorial page, each defaulting to zero as DEFAULT does.
 */
package com.dalvovex.earn.money.model

data class TutorialModel(val lottieRes:Int = 0,val title:Int = 0,val desc:Int = 0){
    companion object{
        val DEFAULT = TutorialModel(0,0,0)
    }
}
