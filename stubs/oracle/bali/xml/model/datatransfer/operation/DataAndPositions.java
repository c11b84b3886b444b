// Stand-in for the IDE's drop candidate: one piece of transfer data with the positions an operation may apply it at.
package oracle.bali.xml.model.datatransfer.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.javatools.datatransfer.TransferDataInfo;

/** Transfer data and the DomPositions (in order of preference) an operation can apply it at. */
public class DataAndPositions
{
  /**
   * @param data the transfer data
   * @param positions the DomPositions, most preferred first
   */
  public DataAndPositions(TransferDataInfo data, List positions)
  {
    _data = data;
    _positions = Collections.unmodifiableList(new ArrayList(positions));
  }

  public TransferDataInfo getData()
  {
    return _data;
  }

  /**
   * @return the DomPositions, most preferred first; never empty for a candidate an operation
   *   offers
   */
  public List getPositions()
  {
    return _positions;
  }

  public String toString()
  {
    return _data + " @ " + _positions;
  }

  private final TransferDataInfo _data;
  private final List _positions;
}
