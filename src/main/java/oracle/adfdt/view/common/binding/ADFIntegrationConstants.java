/*
 * Defines shared constants for moving ADF binding objects through Java data transfer: three
 * DataFlavor values, each built in its own static initializer, and two binding name strings. Each
 * flavor uses the JVM-local object MIME type, so the transferred object is handed over by
 * reference inside one JVM rather than serialized.
 */
package oracle.adfdt.view.common.binding;

import java.awt.datatransfer.DataFlavor;

import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdtinternal.view.common.binding.datatransfer.BindingsProviderInfo;
import oracle.adfdtinternal.view.common.binding.datatransfer.DocumentFragmentCreator;

public class ADFIntegrationConstants {

    /**
     * Flavor whose representation class is BindingsProviderInfo; it is null if that class could
     * not be loaded when the flavor was built.
     */
    public static final DataFlavor DATA_FLAVOR_BINDINGS;

    static {
        DataFlavor flavor = null;
        try {
            // The MIME string has the form "application/x-java-jvm-local-objectref;class=<fully
            // qualified name>". The DataFlavor constructor loads the named class, which is why
            // ClassNotFoundException has to be caught here.
            flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                                    BindingsProviderInfo.class.getName());
        } catch (ClassNotFoundException x) {
            x.printStackTrace();
        }
        // Assigning through a local lets the final field be set exactly once, whether or not the
        // constructor threw.
        DATA_FLAVOR_BINDINGS = flavor;
    }

    /**
       * The {@code DocumentFragmentCreator} data flavor.
       */
    public static final DataFlavor DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR;

    static {
        DataFlavor adfFlavor = null;
        try {
            adfFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                                       DocumentFragmentCreator.class.getName());
        } catch (ClassNotFoundException x) {
            x.printStackTrace();
        }
        DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR = adfFlavor;
    }

    /**
       * The {@code CreationContext} data flavor.
       */
    public static final DataFlavor DATA_FLAVOR_CREATION_CONTEXT;

    static {
        DataFlavor ccFlavor = null;
        try {
            ccFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                                      CreationContext.class.getName());
        } catch (ClassNotFoundException x) {
            x.printStackTrace();
        }
        DATA_FLAVOR_CREATION_CONTEXT = ccFlavor;
    }

    /**
       * The base bindings name.
       */
    public static final String ADF_BASE_BINDING = "bindings";
    /**
       * The Find operation name.
       */
    public static final String ADF_OP_FIND = "Find";
}
