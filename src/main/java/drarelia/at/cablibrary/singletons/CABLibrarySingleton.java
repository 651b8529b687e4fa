/*
 * Holds the one facade, which getInstance builds lazily through StartupCallFacadeFactory; if the
 * factory returned null, the next getInstance call builds a fresh holder and calls the factory
 * again.
 */
package drarelia.at.cablibrary.singletons;

import drarelia.at.cablibrary.factories.StartupCallFacadeFactory;
import drarelia.at.cablibrary.interfaces.ICABLibraryFacade;

/**
 * Very simple class to hold the Facade of this application / library.
 */
public class CABLibrarySingleton {

    private static CABLibrarySingleton instance;


    private ICABLibraryFacade facade = null;

    private CABLibrarySingleton(){}

    public static CABLibrarySingleton getInstance(){
        if (instance == null || instance.facade==null){
            instance = new CABLibrarySingleton();
            //chose concrete facade!
            instance.facade = StartupCallFacadeFactory.createFacade();
        }
        return instance;
    }

    /**
     * Returns null only when the factory returned null.
     */
    public ICABLibraryFacade getFacade() {
        return facade;
    }

}
