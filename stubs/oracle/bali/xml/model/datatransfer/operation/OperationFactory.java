// Stand-in for the IDE's XML drop operation factory, registered with an OperationManager.
package oracle.bali.xml.model.datatransfer.operation;

import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.javatools.datatransfer.ExtendedTransferable;

/** Offers the {@link Operation}s relevant to some dragged data. */
public interface OperationFactory
{
  /**
   * @param cntxt the context of the model dropped into
   * @param data the augmented dragged data
   * @return the relevant operations (never null; may be empty)
   */
  public List createRelevantOperations(XmlContext cntxt, ExtendedTransferable data);
}
