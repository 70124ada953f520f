/*
 * Implements IIdentifierListener with no members of its own.
 */
package app.tasks;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public final class OaidListener implements IIdentifierListener {}
