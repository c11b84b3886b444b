// Stand-in for the IDE's data-transfer plugin registry: one per XML context, it augments dragged data.
package oracle.javatools.datatransfer;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/** Holds plugin factories in registration order and augments dragged data with their plugins. */
public class DataTransferPluginRegistry
{
  /** @param factory a factory; its plugins run after those of factories registered before it */
  public void registerFactory(DataTransferPluginFactory factory)
  {
    if (factory == null)
    {
      throw new IllegalArgumentException("factory");
    }
    _factories.add(factory);
  }

  /** @return the registered factories, in registration order */
  public List<DataTransferPluginFactory> getFactories()
  {
    return Collections.unmodifiableList(new ArrayList<DataTransferPluginFactory>(_factories));
  }

  /** Wraps the dragged data and runs a plugin of every factory on it, in rounds while data is added. */
  public AugmentableTransferable getAugmentableTransferable(Transferable trans)
  {
    AugmentableTransferable ret = new AugmentableTransferable(trans);
    List<DataTransferPlugin> plugins = new ArrayList<DataTransferPlugin>();
    for (DataTransferPluginFactory factory : getFactories())
    {
      DataTransferPlugin plugin = factory.createPlugin(ret);
      if (plugin != null)
      {
        plugins.add(plugin);
      }
    }

    int size = -1;
    for (int round = 0; size != ret.getTransferDataInfos().size(); round++)
    {
      if (round == _MAX_ROUNDS)
      {
        _LOGGER.warning("data transfer plugins keep adding data; stopped after " +
                        _MAX_ROUNDS + " rounds");
        break;
      }
      size = ret.getTransferDataInfos().size();
      for (DataTransferPlugin plugin : plugins)
      {
        plugin.augment(ret);
      }
    }
    return ret;
  }

  private static final int _MAX_ROUNDS = 16;
  private static final Logger _LOGGER =
    Logger.getLogger(DataTransferPluginRegistry.class.getName());

  private final List<DataTransferPluginFactory> _factories =
    new ArrayList<DataTransferPluginFactory>();
}
