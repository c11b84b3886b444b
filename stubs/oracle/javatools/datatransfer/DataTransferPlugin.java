// Stand-in for the IDE's data-transfer plugin: adds data to one dragged transferable.
package oracle.javatools.datatransfer;

/** A plugin for one transferable; {@link #augment} runs again when others added data. */
public interface DataTransferPlugin
{
  /** Adds data derived from the transferable's data it has not seen yet. */
  void augment(AugmentableTransferable trans);
}
