package oracle.adfdt.view.common.binding.helpers;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.Executable;
import oracle.adfdt.model.objects.IteratorBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.SearchRegion;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.dom.NodeChangeDetails;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A model listener for cut removal and DOM manipulation via other nodes
 * that are bind to binding expression scrub any cut or otherwise removed
 * nodes from the page def of the document.
 * <p>
 * When a delete from PageDef and delete from page is implemented, remove
 * references at the model level to the nodes that are being cut / deleted.
 * <p>
 * If a node A references another node B and node A is no longer in the
 * XML Hierarchy (but it's in the undo stack), and node B is not used
 * anywhere in the hierarchy, then node B should be deleted from the PageDef.
 * <p>
 * As implemented, it operates at both the xml model level and the DOM level --
 * a bit heavyweight, perhaps -- but a combined, generic implementation is 
 * most useful for all sub-classes.
 */
public abstract class BindingRemovalListener extends XmlModelAdapter {

  /**
   * @param event model change event, as fired by an AbstractModel.
   * @see oracle.bali.xml.model.XmlModelListener#modelChanged(oracle.bali.xml.model.XmlModelEvent)
   */
  public void modelChanged(XmlModelEvent event) {
    // We don't handle undo / redo, but we do handle cut / delete.
    // The idea is that we should alert the user whereever possible that
    // there are still bindings around that would fail at runtime that
    // now don't exist in the page definition.
    // TODO - can we clean that up better for the user?
    if (event.isInUndoOrRedo()) {
      // Undo and redo are skipped, so restoring a cut never triggers binding removal. Only direct
      // edits such as cut or delete are scrubbed.
      return;
    }
    
    NodeChangeDetails details = event.getNodeChangeDetails();
    // Without change details there is no record of which subtrees or attribute values went away,
    // so nothing is removed.
    if (details == null || NodeChangeDetails.NO_DETAILS_AVAILABLE.equals(details)) {
      return;
    }
    
    // 
    // #1 don't run over binding removal creation (removal in the PageDefResource)
    // #2 build up a set of binding ids that have been removed
    //    #2a (iterate removed nodes)
    //    #2b (iterate changed elements over prior attr values)
    // #3 iterate every element in page for these bindings
    //    #3a bindings refernced prevent removal
    //    #3b prompt usre in cut if we're removing, offer pref to always remove
    // #4 remove bindings without references from page def

    AbstractModel xmlModel = event.getModel();
    
    JDevXmlContext xmlContext = (JDevXmlContext)xmlModel.getContext();
    
    // #1 don't run when we're modifying the page def
    final String knownTransToSkipName = "Bind to managed bean method";

    TransactionToken token = xmlContext.getTransactionToken();
    
    // A transaction with exactly this name is left alone so the listener does not remove bindings
    // while that transaction edits the page definition. Renaming that transaction would make this
    // check miss it.
    if (token != null && knownTransToSkipName.equals(token.getName())) {
      // we're in the midst of binding to a managed bean method
      return;
    }
    
    // Candidate orphan ids come from removed subtrees and from attribute values that were
    // overwritten. Because this is a set, an id referenced many times is checked only once.
    Set<String> foundBindingReferences = new HashSet<String>();
    
    // #2a removed nodes 
    Set removedNodes = details.getRemovedNodes();
    
    for (Iterator remNodeItor = removedNodes.iterator(); remNodeItor.hasNext();) {
      // For each node removed, recursively search subtree for binding references
      Node remNode = (Node)remNodeItor.next();
      _checkRemovedNodeSubtree(remNode, foundBindingReferences);
    }

    // #2b prior attribute values of changed nodes
    Set changedNodes = details.getChangedNodes();
    
    for (Iterator changedNodeItor = changedNodes.iterator(); changedNodeItor.hasNext();) {
      // For each changed node, search for binding references in old values
      Node changedNode = (Node)changedNodeItor.next();
      // Only elements carry prior attribute values, so other node types are skipped.
      if (changedNode.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      Map priorAttrs = details.getPriorAttributeValues(changedNode);
      Set<Map.Entry> priorAttrsValues = priorAttrs.entrySet();
      // for each attribute, capture any potential expressions inline
      for (Map.Entry entry: priorAttrsValues) {
        // One old value can hold several expressions. For example,
        // "#{bindings.a.x}#{bindings.a.y}" contributes the ids from both.
        String value = (String)entry.getValue();
        Set<String> bindingIds = getBindingIds(value);
        for (String bindingId : bindingIds) {
          foundBindingReferences.add(bindingId);
        }
      } 
    }
    
    if (foundBindingReferences.isEmpty()) {
      // there are no references to the removed nodes
      // quick fast out.
      return;
    }
    
    // #3 iterate every element in page for these bindings
    // We only care about temporary matches -- so when the set is
    // full and are unlikely to find a binding anywhere.
    TreeTraversal traversal = xmlModel.getTreeTraversal();
    // The whole document is scanned because a candidate binding may still be used anywhere on the
    // page. Each id seen is dropped from the set, which leaves only unreferenced ids.
    Element root = xmlModel.getDocument().getDocumentElement();
    //Scrub against the whole document at this point.  We could probably do this based on
    // a subtree that is being cut -- but then we would have to traverse the sub hierarchy
    _checkElementSubtree(root, traversal, foundBindingReferences);
    
    // Anything (names/ids) remaining in the foundReferences list are now uniquely referenced and not used.
    // This requires a cleanup at the page definition level.
    // 
    if (!foundBindingReferences.isEmpty()) {
      
      // #3b -- if the user is in an edit cut, prompt for removal.
      if (event.isInEditCut()) {
        // The confirmation dialog is only shown on the event dispatch thread. Off that thread, the
        // user is told afterwards and removal goes ahead without asking.
        if (SwingUtilities.isEventDispatchThread()) {
          boolean shouldContinue = MessageDialog.optionalConfirm(  // in EDT -- we may be in the edit-paste, edit-delete, or drag-and-drop-on-trash
              "oracle.adfdt.view.common.binding.helpders.BindingRemovalListener.CONFIRM_DELETE_ON_CUT",
              Ide.getMainWindow(),
              ADFCommonResources.getResource("DIALOG_REMOVEBINDING_ASK_REMOVE"),
              ADFCommonResources.getResource("DIALOG_REMOVEBINDING_ASK_REMOVE_TITLE"),
              null);
          if (!shouldContinue) {
            // Declining keeps every found binding in the page definition. The cut itself is not
            // reverted.
            return; // leave the page definition untouched
          }
        } else {  // not in EDT, let's go around it.
          SwingUtilities.invokeLater(
              new Runnable() {
                public void run() {
                  MessageDialog.optionalInformation(
                      "oracle.adfdt.view.common.binding.helpders.BindingRemovalListener.WARN_DELETE_ON_CUT",
                      Ide.getMainWindow(),
                      ADFCommonResources.getResource("DIALOG_REMOVEBINDING_TELL_REMOVE"),
                      ADFCommonResources.getResource("DIALOG_REMOVEBINDING_TELL_REMOVE_TITLE"),
                      null);
                }
  
              }
          ); 
        }
      }

      // get DT context, find PageDef
      
      xmlModel.startTransaction("setting token");
      //can be in here because we're manipulating the file with the "bindView" --> wrap transaction
      try {
        // The current token is reused when one is set, so these page definition edits join the
        // surrounding transaction. A new token is created only when none exists.
        TransactionToken transToken = xmlContext.getTransactionToken();
        if (transToken == null) {
          transToken = TransactionMediator.getInstance().createToken();
        }
        xmlContext.setTransactionToken(transToken);

        JDevDesignTimeContext dtContext = createDesignTimeContext(xmlContext);
        dtContext.ensureTokenSet(transToken);
        
        PageDefinition pageDef = dtContext.findPageDefinition();
        
        if (pageDef != null) {
      
          for (String bindingId: foundBindingReferences) {
            
            // removes bindings from a pagedef file, and any other related sources -- mgd bean reference, etc.
            if (bindingId != null) {
              BaseElementObject bindingToRemove = JDevBindingUtils.locateBaseObjectById(bindingId, pageDef);
              if (bindingToRemove instanceof Executable) {
                pageDef.removeExecutable((Executable)bindingToRemove, PageDefinition.REMOVE_UNUSED_ITERATOR);
                //remove iterator if only used by bindings of this type.
                //TODO -- handle failed bindings, throw up warning, review refreshExpression.
    
                /**
                 * Frankly, more than implicit iterator refreshes, what we're doing here is to qualify whether or not
                 * an iterator and/or the source iterator bindings can be removed.
                 */
                if (bindingToRemove instanceof SearchRegion) {
                  //if it's not being used by something else
                  if (!pageDef.isExecutableRefererenced((SearchRegion)bindingToRemove)) {
                    // The search region names the iterator it binds to. That iterator is removed
                    // only when the region and the iterator are both unreferenced.
                    String iteratorId = ((SearchRegion)bindingToRemove).getBinds();//#bindings.<iteratorId>...row using <iteratorId>
                    if (iteratorId != null) {
                      IteratorBinding iteratorBinding = pageDef.findIteratorBinding(iteratorId);
                      if (iteratorBinding != null) {
                        if (!pageDef.isExecutableRefererenced(iteratorBinding)) {
                          pageDef.removeIteratorBinding(iteratorBinding);
                        } else {
                          // shared iterator: drop its refresh expression if it points at the removed search region
                          String refreshExp = iteratorBinding.getImplicitRefreshExpression();
                          if (refreshExp != null) {
                            // A shared iterator is kept, and only its implicit refresh expression
                            // is cleared. This happens only when the expression equals the removed
                            // region's "queryPerformed" property expression, so a refresh tied to
                            // anything else survives.
                            if (refreshExp.equals(
                                createPropertyExpression(bindingToRemove.getId(), "queryPerformed"))) {
                              iteratorBinding.setImplicitRefreshExpression(null);
                            }
                          }
                        } 
                      }
                    }
                  }
                }
    
              } else if (bindingToRemove instanceof ControlBinding) {
                //removing a control binding should remove the binding, and remove all of the bindings
                pageDef.removeControlBinding((ControlBinding)bindingToRemove, 
                    PageDefinition.REMOVE_UNUSED_ITERATOR,
                    false);
              }
            }
          }
        }
        xmlModel.commitTransaction();
      } catch (Exception e) {
        // Any failure rolls back the whole transaction, so no partial removals are kept. The error
        // is logged and not rethrown to the model.
        _LOGGER.log(Level.SEVERE, e.getMessage(), e);
        xmlModel.rollbackTransaction();
      }
    }    
  }

  /**
   * This implementation has an EL Parser abstracted over by 
   * usage here -- we only parse out expressions, and then grab
   * binding ids if they present an ADF biding expression.
   * <p>
   * It is possible for an element to have multiple fully qualified expressions
   * that are not tokens in a single expression string.
   * <p>
   * For example a span element may have a styleClass property with
   * "#{bindings.aMethod.someButton}" now, but in the case that a user removes the
   * text element "Hello " and then has a label element with "My String!", then we end
   * up with "#{bindings.aMethod.someButton}#{bindings.aMethod.someLabel}".
   * <p>Both expressions reference ids.</p>
   * <p>Both expressions should cause sub-classes to scan the page def for references.  If
   * for example "aMethod.someButton" is only used within the span element, after the text
   * and label are removed -- then the control binding for the button should be removed from 
   * the page def.</p>
   * 
   * @param propertyValue a property value that may have any number of expressions
   * @return the binding ids referenced by the expressions in the value
   */
  protected abstract Set<String> getBindingIds(String propertyValue);
  /**
   * An alternate way of creating an expression for an id. 
   * @param id the binding id
   * @param propertyName the property of the binding
   * @return the expression referring to the property of the binding
   * @see javax.el.Expression
   */
  protected abstract String createPropertyExpression(String id, String propertyName);
  /**
   * Sub-classes supply the context used to find the page definition and set the transaction token.
   */
  protected abstract JDevDesignTimeContext createDesignTimeContext(XmlContext xmlContext);
  
  /**
   * This walks plain DOM children rather than the model traversal. Every attribute of each removed
   * element and its descendants adds ids to the set, and non-element nodes stop the recursion.
   */
  private void _checkRemovedNodeSubtree(Node node, Set<String> foundBindingReferences) {
    if (node.getNodeType() != Node.ELEMENT_NODE) 
    {
      return;
    }
    
    NamedNodeMap attrs = ((Element)node).getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr attr = (Attr)attrs.item(i);
      String value = attr.getNodeValue();
      Set<String> bindingIds = getBindingIds(value);
      for (String bindingId : bindingIds) {
        foundBindingReferences.add(bindingId);
      }
    }
    
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      _checkRemovedNodeSubtree(child, foundBindingReferences);
    }
  }

  /**
   * Determine any references to bindings in the set in the subtree, recursively.
   * @param elem base element of the subtree
   * @param traversal traverses the nodes.
   * @param foundBindingReferences keeps track of unlocated references with the right context
   */
  private void _checkElementSubtree(Element elem, TreeTraversal traversal, Set<String> foundBindingReferences) {
    // The element's own attributes are checked before its children. Once every candidate id has
    // been seen, no orphan remains and the scan stops.
    _checkElement(elem, foundBindingReferences);
    //If we find all of our references stop traversing.
    if (foundBindingReferences.isEmpty()) {
      return;
    }
    
    Node child = traversal.getFirstChild(elem);
    // The set is tested before each sibling, so the scan ends as soon as a deeper call empties it.
    while (child != null && !foundBindingReferences.isEmpty()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) 
      {
        _checkElementSubtree((Element)child, traversal, foundBindingReferences);
      }
      child = traversal.getNextSibling(child);
    }
  }
  
  /**
   * Any id found here is still referenced on the page, so it is no longer an orphan candidate.
   */
  private void _checkElement(Element elem, Set<String> foundBindingReferences) {
    NamedNodeMap attrs = elem.getAttributes();
    
    for (int i = 0; i < attrs.getLength(); i++) {
      
      Attr attr = (Attr)attrs.item(i);
      String value = attr.getNodeValue();
      Set<String> bindingIds = getBindingIds(value);
      for (String bindingId : bindingIds) {
        //if it has this id -- then it is not an orphan
        foundBindingReferences.remove(bindingId);
      }
    }
  }

  private static final Logger _LOGGER = Logger.getLogger(BindingRemovalListener.class.getName());
}
