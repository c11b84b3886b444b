// Stand-in for the IDE's data-transfer fetch modes: how a TransferDataInfo is asked for its data.
package oracle.javatools.datatransfer;

/** The way data is fetched from a {@link TransferDataInfo}. */
public enum FetchMode
{
  /** The data itself, as the info's flavor describes it. */
  STANDARD
}
