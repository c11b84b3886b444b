// Stand-in for the IDE's XML binding list: a live java.util.List view over child elements of a DOM element.
package oracle.javatools.xml.bind;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A live list over the child elements of one parent element that have a given name (and pass
 * accept()). add() inserts after the last element of the list, or, into an empty list, before
 * insertionPoint().
 */
public abstract class ElementList<E> extends AbstractList<E>
{
  protected ElementList(Element parent, String namespaceURI, String localName)
  {
    _parent = parent;
    _namespaceURI = (namespaceURI == null || namespaceURI.isEmpty()) ? null : namespaceURI;
    _localName = localName;
  }

  /** The item for an element of the list. */
  protected abstract E wrap(Element element);

  /** A new element (owned by the parent's document, not yet inserted) that represents item. */
  protected abstract Element createElement(E item);

  /** Whether a child with the list's name belongs to the list; true by default. */
  protected boolean accept(Element element)
  {
    return true;
  }

  /** The child before which the first element is inserted into an empty list; null appends. */
  protected Node insertionPoint()
  {
    return null;
  }

  @Override
  public E get(int index)
  {
    return wrap(_elements().get(index));
  }

  @Override
  public int size()
  {
    return _elements().size();
  }

  @Override
  public void add(int index, E item)
  {
    List<Element> elements = _elements();
    if (index < 0 || index > elements.size())
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + elements.size());
    Element newElement = createElement(item);
    Node before;
    if (index < elements.size())
      before = elements.get(index);
    else if (!elements.isEmpty())
      before = elements.get(elements.size() - 1).getNextSibling();
    else
      before = insertionPoint();
    _parent.insertBefore(newElement, before);
    modCount++;
  }

  @Override
  public E remove(int index)
  {
    Element element = _elements().get(index);
    E item = wrap(element);
    _parent.removeChild(element);
    modCount++;
    return item;
  }

  private List<Element> _elements()
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = _parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      String ns = n.getNamespaceURI();
      String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
      if (_localName.equals(local) &&
          (_namespaceURI == null ? ns == null : _namespaceURI.equals(ns)) &&
          accept((Element)n))
      {
        list.add((Element)n);
      }
    }
    return list;
  }

  private final Element _parent;
  private final String _namespaceURI;
  private final String _localName;
}
