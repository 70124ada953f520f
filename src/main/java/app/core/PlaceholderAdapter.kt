/*
 * Declares an empty subclass of a_2 typed to Any, adding nothing.
 */
package app.core

import rc.a_2

class PlaceholderAdapter : a_2<Any>()
