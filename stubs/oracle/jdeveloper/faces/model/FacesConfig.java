// Stand-in for the IDE's faces-config model: a faces configuration and its managed beans.
package oracle.jdeveloper.faces.model;

import java.util.List;

import oracle.jdeveloper.faces.model.managedBean.ManagedBean;

/**
 * A faces configuration. Changes (adding to getManagedBeans()) are made between
 * startTransaction and commitTransaction.
 */
public interface FacesConfig
{
  /** The managed beans, live: adding a (detached) bean adds its &lt;managed-bean&gt; element. */
  List<ManagedBean> getManagedBeans();

  /** The managed bean of the given name, or null. */
  ManagedBean findManagedBean(String name);

  void startTransaction(String name);

  void commitTransaction();
}
