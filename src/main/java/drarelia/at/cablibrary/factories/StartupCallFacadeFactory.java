/*
 * Returns the facade used at startup: the one stored in Statics.customFacade if set, otherwise a
 * new CABLibraryFacade on each call.
 */
package drarelia.at.cablibrary.factories;

import drarelia.at.cablibrary.facade.CABLibraryFacade;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;
import drarelia.at.cablibrary.statics.Statics;

public class StartupCallFacadeFactory {

    public static ICABLibraryFacade createFacade() {
        if (Statics.customFacade!=null) {
            return Statics.customFacade;
        } else {
            return new CABLibraryFacade();
        }
    }
}
