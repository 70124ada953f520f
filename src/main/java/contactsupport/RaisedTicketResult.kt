/*
 * Outcome of a ticket request; errorMessage is empty on success.
 */
package contactsupport

data class RaisedTicketResult(
    val isSuccessful: Boolean,
    val errorMessage: String
)
