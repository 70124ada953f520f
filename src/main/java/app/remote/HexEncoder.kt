/*
 * Holds the sixteen uppercase hex digits, each at the index of its value.
 */
package app.remote

class HexEncoder {

    private val hexArray: CharArray = "0123456789ABCDEF".toCharArray()

}
