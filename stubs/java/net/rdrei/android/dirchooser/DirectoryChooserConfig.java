// Replacement for the dirchooser library, written from CABLibraryFacade's calls (the served versions'
// fragment is a framework DialogFragment, which the facade's androidx FragmentManager cannot add):
// the settings of a DirectoryChooserFragment.
package net.rdrei.android.dirchooser;

import java.io.Serializable;

public class DirectoryChooserConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    final String newDirectoryName;
    final boolean allowNewDirectoryNameModification;
    final String initialDirectory;

    private DirectoryChooserConfig(Builder builder) {
        newDirectoryName = builder.newDirectoryName;
        allowNewDirectoryNameModification = builder.allowNewDirectoryNameModification;
        initialDirectory = builder.initialDirectory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The name defaults to empty here, while the library's builder requires newDirectoryName
         * and fails in build() without it.
         */
        private String newDirectoryName = "";
        private boolean allowNewDirectoryNameModification = false;
        private String initialDirectory = null;

        public Builder newDirectoryName(String name) {
            newDirectoryName = name;
            return this;
        }

        public Builder allowNewDirectoryNameModification(boolean allow) {
            allowNewDirectoryNameModification = allow;
            return this;
        }

        public Builder initialDirectory(String directory) {
            initialDirectory = directory;
            return this;
        }

        public DirectoryChooserConfig build() {
            return new DirectoryChooserConfig(this);
        }
    }
}
