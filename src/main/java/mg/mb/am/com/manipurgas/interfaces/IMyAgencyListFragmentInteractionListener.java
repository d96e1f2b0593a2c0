/*
 * Callback passing the gas agency chosen in a list fragment.
 */
package mg.mb.am.com.manipurgas.interfaces;

import mg.mb.am.com.manipurgas.models.GasAgencyModel;

public interface IMyAgencyListFragmentInteractionListener {
    void onListFragmentInteraction(GasAgencyModel gasAgencyModel);
}
