/*
 * Shows a modal dialog for choosing a managed bean from the merged faces configuration, or for
 * adding a new bean to the faces configuration. launch creates the dialog, then initializeGui
 * builds the combo box and add button, then initializeModel fills the shared _beans list and
 * installs it as the combo box model, an order needed because each step uses what the previous one
 * created. The list starts with a plain String "none" entry, and only beans whose class is found
 * in modifiable source and that pass the optional filter are listed. OK starts disabled, and the
 * item listener enables it only while a ManagedBean, not that String, is selected. After launch
 * returns, getSelectedManagedBean reads the combo box selection, which survives disposal of the
 * dialog.
 */
package oracle.adfdt.view.ui.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.ui.plaf.IconicButtonUI;
import oracle.jdeveloper.faces.model.FacesConfig;
import oracle.jdeveloper.faces.model.JDevFacesConfig;
import oracle.jdeveloper.faces.model.managedBean.ManagedBean;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.webapp.faces.config.FacesConfigManager;
import oracle.jdevimpl.webapp.faces.config.flateditor.managedBean.NewManagedBeanPanel;

/**
 * ManagedBeanPicker launches a dialog that allows the user to either choose an
 * existing ManagedBean or to create a new one.  After the dialog completes,
 * the chosen ManagedBean is available from getSelectedManagedBean().
 */
public class ManagedBeanPicker {
    /**
     * Lets callers hide beans: initializeModel calls acceptBean only for beans whose source class
     * was found and is modifiable, passing that class, and a false result leaves the bean out of
     * the list.
     */
    public interface Filter {
        boolean acceptBean(ManagedBean mb, SourceClass sClazz);
    }

    /**
     * @param xmlContext The JDevXmlContext used to locate the faces configuration.
     * @param title The title of the dialog.
     * @param description A short bit of text above the ManagedBean selection.
     */
    public ManagedBeanPicker (JDevXmlContext xmlContext,
                              String title,
                              String description) {
        // Defaults to no filtering and allows new beans whose classes do not exist in source.
        this(xmlContext, title, description, null, true);
    }

    /**
     * @param xmlContext The JDevXmlContext used to locate the faces configuration.
     * @param title The title of the dialog.
     * @param description A short bit of text above the ManagedBean selection.
     * @param filter A filter to disable certain ManagedBeans from being
     * displayed.  If null, no filtering will be applied.
     * @param allowNonExistentClasses passed to the "New Managed Bean" dialog;
     * true allows new ManagedBeans whose classes do not exist in source.
     */
    public ManagedBeanPicker (JDevXmlContext xmlContext,
                              String title,
                              String description,
                              Filter filter,
                              boolean allowNonExistentClasses) {
        _xmlContext = xmlContext;
        // This IDE context is used here to find the faces configuration and later, in
        // initializeModel, to read the merged configuration and the project's Java manager.
        _ideContext = _xmlContext.createContext();
        _title = title;
        _description = description;
        _filter = filter;
        _allowNonExistentClasses = allowNonExistentClasses;
        // New beans are written into this configuration, while the list is read from the merged
        // configuration, so the two can differ.
        _facesConfig = FacesConfigManager.findOrCreate(_ideContext);
    }

    /**
     * Must be called before launch, which attaches the ID to the content only when it is non-null.
     */
    public void setHelpTopicId (String helpTopicId) {
        _helpTopicId = helpTopicId;
    }

    /** 
     * launch the dialog.
     * @return true if successfully completed.  
     */
    public boolean launch() {
        // Each launch builds a fresh dialog, which initializeGui needs because it disables this
        // dialog's OK button.
        _dialog = new JEWTDialog(Ide.getMainWindow(),
                                 _title,
                                 7);

        // A failure while building the GUI or the model is logged rather than thrown, so the
        // dialog still opens with whatever content was built.
        try {
            initializeGui();
            initializeModel();
        } catch (Exception ex) {
            _LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }

        if (_helpTopicId != null) {
            HelpUtils.setHelpID(_main, _helpTopicId);
        }

        _dialog.setResizable(false);
        _dialog.setContent(_main);
        _dialog.setPreferredSize(400, 175);

        try {
            // The finally disposes the dialog whether it was accepted or cancelled, but _mBeans
            // keeps its selection for getSelectedManagedBean.
            return WizardLauncher.runDialog(_dialog);
        } finally {
            _dialog.dispose();
        }
    }
    
    /**
     * Returns null before launch has built the combo box and when the leading "none" String is
     * selected; the selection is read whether or not the dialog was cancelled.
     */
    public ManagedBean getSelectedManagedBean () {
        if (_mBeans == null)
            return null;

        Object selectedItem = _mBeans.getSelectedItem();
        // The only String in the model is the first entry, so any String means no bean was chosen.
        if (selectedItem instanceof String)
            return null;
        return (ManagedBean)selectedItem;
    }
    
    /**
     * Builds the wrapped description, a 20 pixel gap and one row of label, combo box and add
     * button; it uses _dialog, so launch must have created it first.
     */
    public void initializeGui () {
        Box main = Box.createVerticalBox();

        MultiLineLabel desc = new MultiLineLabel(_description);
        desc.setTextWrapper(WordWrapper.getTextWrapper());
        main.add(desc);

        main.add(Box.createVerticalStrut(20));

        // MBean
        Box mBeanPanel = Box.createHorizontalBox();
        {
            String mBeanLabelStr =
                ADFCommonResources.getResource("DIALOG_MBP_MBEAN_LABEL");
            JLabel mBeanLabel = _createLabel(mBeanLabelStr);

            _mBeans = new JComboBox();
            mBeanLabel.setLabelFor(_mBeans);
            // Keeps the natural height but pins both maximum and preferred width to 200 so the
            // horizontal box does not stretch the combo box.
            int height = (int)_mBeans.getPreferredSize().getHeight();
            _mBeans.setMaximumSize(new Dimension(200, height));
            _mBeans.setPreferredSize(new Dimension(200, height));

            String newBeanStr =
                ADFCommonResources.getResource("DIALOG_MBP_NEW_MBEAN_LABEL");
            JButton newBean =
                _createIconButton(newBeanStr,
                                  OracleIcons.getIcon(OracleIcons.ADD), true);

            mBeanPanel.add(mBeanLabel);
            mBeanPanel.add(Box.createHorizontalStrut(10));
            mBeanPanel.add(_mBeans);
            mBeanPanel.add(Box.createHorizontalStrut(10));
            mBeanPanel.add(newBean);
            // Placing the row in the WEST of a BorderLayout panel keeps it at its preferred width
            // on the left edge.
            main.add(_leftAlign(mBeanPanel));

            _mBeans.setRenderer(new ManagedBeanListCellRenderer());

            _mBeans.addItemListener(new ItemListener () {
                    public void itemStateChanged (ItemEvent e) {
                        _managedBeanChanged();
                    }
                });

            newBean.addActionListener(new ActionListener () {
                    public void actionPerformed (ActionEvent e) {
                        _newManagedBean();
                    }
                });
        }
        
        // A tall strut takes up the leftover height so the rows stay at the top of the fixed 400
        // by 175 dialog.
        main.add(Box.createVerticalStrut(1000));

        _main = main;

        // OK stays disabled until the item listener sees a ManagedBean selected.
        _dialog.setOKButtonEnabled(false);
    }

    /**
     * Must run after initializeGui because it sets the model on _mBeans. _beans is refilled, so a
     * second launch lists every entry once.
     */
    public void initializeModel () {
        _beans.clear();
        // This String is what getSelectedManagedBean and _managedBeanChanged treat as "no bean".
        _beans.add(ADFCommonResources.getResource("DIALOG_MBP_NONE"));

        FacesConfig mergedModel =
            FacesConfigManager.getMergedFacesConfig(_ideContext);
        JavaManager javaManager =
            JavaManager.getJavaManager(_ideContext.getProject());
        
        // Traverse the ManagedBeans and add those whose class is found in
        // modifiable source and that pass the filter
        for (ManagedBean mb: mergedModel.getManagedBeans()) {
            // A bean whose class name does not resolve to a SourceClass in the project gets null
            // here and is skipped by the test below.
            SourceClass javaClass =
                javaManager.getSourceClass(mb.getManagedBeanClass());

            if (javaClass != null &&
                JDevBindingUtils.isSourceModifiable(javaClass) &&
                (_filter == null || _filter.acceptBean(mb, javaClass))) {
                _beans.add(mb);
            }
        }

        // DefaultComboBoxModel built from a non-empty array selects its first element, so the
        // "none" entry starts selected.
        _mBeans.setModel(new DefaultComboBoxModel(_beans.toArray()));
    }

    
    /**
     * Set a List of Strings specifying restricted scopes for managed beans
     * created from this dialog.
     * @param restrictedScopes A List of restricted scopes.
     */
    public void setRestrictedScopes (List<String> restrictedScopes) {
        // Stored and passed to NewManagedBeanPanel each time the add button is used; it stays null
        // if never set.
        _restrictedScopes = restrictedScopes;
    }
    
    /**
     * Runs on every item event, both deselect and select, and decides only from the current
     * selection, so the final state follows the last selected item.
     */
    private void _managedBeanChanged () {
        Object selectedItem = _mBeans.getSelectedItem();
        if (selectedItem instanceof String)
            _dialog.setOKButtonEnabled(false);
        else
            _dialog.setOKButtonEnabled(true);
    }

    /**
     * A null result means the new-bean dialog was cancelled, and nothing changes.
     */
    private void _newManagedBean () {
        ManagedBean managedBean =
            NewManagedBeanPanel.createManagedBean(_main,
                                                  ((JDevFacesConfig)_facesConfig).getJDevXmlContext(),
                                                  _facesConfig,
                                                  _allowNonExistentClasses,
                                                  _restrictedScopes);
        if (managedBean != null) {
            String transName =
                ADFCommonResources.getResource("DIALOG_MBP_NEW_MBEAN_TRANS");
            // The add runs inside a named transaction that the finally commits even if the add
            // throws.
            _facesConfig.startTransaction(transName);
            try {
                _facesConfig.getManagedBeans().add(managedBean);
            } finally {
                _facesConfig.commitTransaction();
            }

            // The new bean is appended without the source or filter checks, the model is rebuilt,
            // and selecting the bean fires the item listener, which enables OK.
            _beans.add(managedBean);
            _mBeans.setModel(new DefaultComboBoxModel(_beans.toArray()));
            _mBeans.setSelectedItem(managedBean);
        }
    }

    /**
     * Shows the resource text with its mnemonic marker removed and registers that marker's key as
     * the label mnemonic.
     */
    public JLabel _createLabel (String text) {
        JLabel label = new JLabel(StringUtils.stripMnemonic(text));
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
        return label;
    }
    
    private Component _leftAlign (Component comp) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(BorderLayout.WEST, comp);
        return p;
    }
    
    /**
     * Builds an icon-only button: the text supplies just the mnemonic and the tooltip.
     */
    public static final JButton _createIconButton(String text,
                                                  Icon icon,
                                                  boolean enabled) {
        JButton button = new JButton();
        button.setMnemonic(StringUtils.getMnemonicKeyCode(text));
        button.setEnabled(enabled);
        button.setIcon(icon);
        IconicButtonUI.install(button);
        button.setToolTipText(StringUtils.stripMnemonic(text));
        return button;
    }
    

    
    /**
     * Shows a ManagedBean by its bean name; any other value, such as the "none" String, is
     * rendered as given.
     */
    private static final class ManagedBeanListCellRenderer
        extends DefaultListCellRenderer {
        public Component getListCellRendererComponent (JList list,
                                                       Object value, int index,
                                                       boolean isSelected,
                                                       boolean cellHasFocus) {
            if (value instanceof ManagedBean) {
                value = ((ManagedBean)value).getManagedBeanName();
            }
            return super.getListCellRendererComponent(list, value,
                                                      index, isSelected,
                                                      cellHasFocus);
        }
    }

    private List<String> _restrictedScopes = null;
    private JComponent _main;
    private JComboBox _mBeans;
    private JEWTDialog _dialog;
    private String _helpTopicId;
    private final String _title;
    private final String _description;
    private final JDevXmlContext _xmlContext;
    private final Context _ideContext;
    private final FacesConfig _facesConfig;
    /**
     * Backing list for the combo box: the "none" String first, then ManagedBeans; initializeModel
     * clears and refills it and _newManagedBean appends to it.
     */
    private final ArrayList _beans = new ArrayList();
    private final Filter _filter;
    private final boolean _allowNonExistentClasses;

    private static final Logger _LOGGER =
        Logger.getLogger(ManagedBeanPicker.class.getName());

}
