// Stand-in for the IDE's faces-config model: a faces-config.xml file of a project, viewed through its XmlModel.
package oracle.jdeveloper.faces.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.xml.XMLConstants;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.faces.model.managedBean.ManagedBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A faces-config.xml held by an XmlModel; transactions are the model's. */
public final class JDevFacesConfig implements FacesConfig
{
  /** Namespace of a faces-config.xml created here. */
  public static final String FACES_NAMESPACE = "http://java.sun.com/xml/ns/javaee";

  public JDevFacesConfig(JDevXmlContext xmlContext)
  {
    _xmlContext = xmlContext;
  }

  public JDevXmlContext getJDevXmlContext()
  {
    return _xmlContext;
  }

  public XmlModel getModel()
  {
    return _xmlContext.getModel();
  }

  public URL getURL()
  {
    return getModel().getURL();
  }

  /** The managed beans, live; an empty list when the file has no &lt;faces-config&gt; element. */
  public List<ManagedBean> getManagedBeans()
  {
    final Element root = getModel().getDocument().getDocumentElement();
    if (root == null)
      return Collections.emptyList();
    return new ElementList<ManagedBean>(root, root.getNamespaceURI(), "managed-bean")
    {
      protected ManagedBean wrap(Element element)
      {
        return new ManagedBean(element);
      }

      protected Element createElement(ManagedBean item)
      {
        if (item.getElement() != null && item.getElement().getParentNode() != null)
          throw new IllegalArgumentException(item + " already belongs to a configuration");
        return item.createElement(root.getOwnerDocument(), root.getNamespaceURI());
      }
    };
  }

  public ManagedBean findManagedBean(String name)
  {
    for (ManagedBean bean : getManagedBeans())
    {
      if (name != null && name.equals(bean.getManagedBeanName()))
        return bean;
    }
    return null;
  }

  /** Starts a transaction; a file with no &lt;faces-config&gt; element gets one inside it. */
  public void startTransaction(String name)
  {
    XmlModel model = getModel();
    model.startTransaction(name);
    Document doc = model.getDocument();
    if (doc.getDocumentElement() == null)
    {
      Element root = doc.createElementNS(FACES_NAMESPACE, "faces-config");
      root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", FACES_NAMESPACE);
      root.setAttribute("version", "1.2");
      doc.appendChild(root);
    }
  }

  /** The outermost commit saves a dirty model, unless a transaction token of the context will. */
  public void commitTransaction()
  {
    XmlModel model = getModel();
    model.commitTransaction();
    if (!model.isInTransaction() && model.isDirty() && _xmlContext.getTransactionToken() == null)
    {
      try
      {
        model.save();
      }
      catch (IOException e)
      {
        throw new UncheckedIOException("Cannot write " + model.getURL(), e);
      }
    }
  }

  @Override
  public String toString()
  {
    return "faces config " + getURL();
  }

  private final JDevXmlContext _xmlContext;
}
