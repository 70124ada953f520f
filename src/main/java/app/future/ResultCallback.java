/*
 * Callback interface extending IInterface; it receives a Status together with an
 * AuthenticationRepository.
 */
package app.future;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface ResultCallback extends IInterface {
    void onStatus(Status status, AuthenticationRepository authenticationRepository);
}
