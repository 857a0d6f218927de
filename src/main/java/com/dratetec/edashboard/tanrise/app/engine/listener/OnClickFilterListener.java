/*
 * Callback interface that hands filter arguments, packed in a Bundle, to its implementer.
 */
package com.dratetec.edashboard.tanrise.app.engine.listener;

import android.os.Bundle;

public interface OnClickFilterListener {

    public void onFilterClicked(Bundle args);

}
