package oracle.adfdt.view.ui.editor;

import java.awt.BorderLayout;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.jdevimpl.webapp.common.controls.UpdatableTable;

/**
 * Method signature builder panel.
 * Builds signatures of the form <code>retType method(paramType, ...)</code>.
 */
public class MethodSignaturePanel extends JPanel {
      
    /**
     * Constructor.
     * @param context context in which the methodName is invoked
     */
    public MethodSignaturePanel(Context context) {
        super();
        _context = context;
        _jbInit();
    }

    /**
     * Get method signature based user selection.
     * @return method signature
     */
    public String getSignatureText() {
        // Commits any pending cell edit first, so a parameter still being typed reaches the model
        // before it is read.
        _stopCellEditing();
        StringBuffer sigBuf = new StringBuffer();
        String retType = _returnTypePanel.getValue();
        if (retType!=null && retType.trim().length()>0) {
            sigBuf.append(retType.trim());
        } else {
            // A blank return type becomes "void". For example, return type "" with rows "int" and
            // "long" gives "void method(int, long)".
            sigBuf.append("void");
        }
        // The method name is always written as "method". Only the return and parameter types come
        // from the panel.
        sigBuf.append(" method(");
        String params = _paramTableModel.getMethodParameters();
        if (params!=null && params.trim().length()>0) {
            sigBuf.append(params.trim());
        }
        sigBuf.append(")");
        return sigBuf.toString();
    }
    
    /**
     * Set default method signature into the 
     * method signature builder panel for editing.
     * 
     * @param text methodName signature
     */
    public void setSignatureText(String text) {
        // The text must not be null. "String method(int, long)" sets return "String" and params
        // "int, long". "foo()" has no space, so the return type becomes "void".
        int separatorIdx = text.indexOf(" ");
        if (separatorIdx < 0) { // no space, maybe illegal signature?
            if (text.contains("(") && text.contains(")")) { // maybe still valid
                _returnTypePanel.setValue("void");
            } else { // in any case assume this is retType
                _returnTypePanel.setValue(text);
            }
        } else { // grab retType
            String retType = text.substring(0, separatorIdx);
            _returnTypePanel.setValue(retType);
        }
        // get param portion
        if (text.contains("(") && text.contains(")")) {
            // Parameters are taken between the first "(" and the last ")". The "(" must come
            // before that ")", or substring throws.
            String paramString = text.substring(text.indexOf("(")+1,
                                                text.lastIndexOf(")"));
            _paramTableModel.initMethodParameters(paramString);
        }
    }

    
    /**
     * Get the method signature based user method signature input.
     * @param context in which this dialog is opened
     * @param currentSignature default method signature
     * @return the new signature, the current signature if the dialog was
     * cancelled, or null if the new signature is empty
     */
    public static String getMeghodSignature(Context context, String currentSignature) {
        MethodSignaturePanel builderPanel = new MethodSignaturePanel(context);
        if (currentSignature != null) {
            builderPanel.setSignatureText(currentSignature);
        }
        JEWTDialog msDialog = new JEWTDialog(Ide.getMainWindow(),
                                             ADFCommonResources.getResource("METHOD_SIGNATURE_BUILDER"),
                                             7);
        msDialog.setResizable(true);
        msDialog.setContent(builderPanel);
        msDialog.setPreferredSize(350, 400);
        // The signature is read after the dialog closes. On cancel the caller gets
        // currentSignature back unchanged, even if it is null.
        boolean ok = WizardLauncher.runDialog(msDialog);
        String newSignature = builderPanel.getSignatureText();
        if (!ok) {
            return currentSignature;
        } else if (newSignature.trim().length() > 0) {
            return newSignature;
        }
        return null;
    }
    
    
    private void _jbInit() {
        JLabel rtLabel = new JLabel(ADFCommonResources.getResource("METHOD_RETURN_TYPE"));
        _returnTypePanel = new ClassPickerPanel(_context);
        _returnTypePanel.setBindingButtonText("...");
        _returnTypePanel.sizeToFitBindingButon();
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(rtLabel, BorderLayout.NORTH);
        topPanel.add(_returnTypePanel, BorderLayout.CENTER);
       
        JPanel tablePanel = new JPanel();
        _paramTable = new JTable();
        UpdatableTable paramUpdateTable = new UpdatableTable(_paramTable);
        _paramTableModel = new ParamTableModel();
        paramUpdateTable.setModel(_paramTableModel);
        paramUpdateTable.getTable().setRowHeight(22);
        TableColumn paramColumn = paramUpdateTable.getTable().getColumnModel().getColumn(ParamTableModel.COL_PARAM);
        ClassPickerPanel cpPanel = new ClassPickerPanel(_context);
        cpPanel.setBindingButtonText("...");
        cpPanel.sizeToFitBindingButon();
        paramColumn.setCellEditor(new ClassPickerCellEditor(cpPanel));
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(new JLabel(" "), BorderLayout.NORTH);
        tablePanel.add(paramUpdateTable, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
    }
    
    
    /**
     * Stop editor on the current cell. This method should be called
     * before data is copied from the table to the target object. That way
     * pending input can be flushed to the table.
     */
    private void _stopCellEditing() {
        // Both indexes are -1 when no cell is being edited, and then nothing is stopped.
        int row = _paramTable.getEditingRow();
        int col = _paramTable.getEditingColumn();
        if (row >= 0 && col >= 0) {
            TableCellEditor tce = _paramTable.getCellEditor(row, col);
            tce.stopCellEditing();
        }
    }
    
    private class ParamTableModel extends DefaultTableModel {
        public static final int COL_PARAM = 0;
       
        public ParamTableModel() {
            super(new String [] {ADFCommonResources.getResource("METHOD_PARAMETER_TYPE")}, 0);
        }
        
        public void initMethodParameters(String paramStr) {
            if (paramStr != null && paramStr.trim().length() > 0) {
                // Splits on commas only. "int, java.util.List" gives two rows. Blank input leaves
                // the existing rows in place.
                StringTokenizer paramTokens = new StringTokenizer(paramStr, ",", false);
                setRowCount(paramTokens.countTokens());
                int row = 0;
                while (paramTokens.hasMoreTokens()) {
                    String param = paramTokens.nextToken();
                    setValueAt(param.trim(), row++, COL_PARAM);
                }
            }
        }
        
        /**
         * Blank rows are skipped and the rest are joined with ", ". For example, rows "int", "",
         * "long" give "int, long".
         */
        public String getMethodParameters() {
            StringBuffer retBuf = new StringBuffer();
            int numRows = getRowCount();
            for (int row=0; row<numRows; ++row) {
                String param = (String)getValueAt(row, COL_PARAM);
                if (param != null && param.trim().length() > 0) {
                    if (retBuf.length() > 0) {
                        retBuf.append(", ");
                    }
                    retBuf.append(param.trim());
                }
            }
            return retBuf.toString(); 
        }
    }
    
    private Context _context;
    private ClassPickerPanel _returnTypePanel;
    private JTable _paramTable;
    private ParamTableModel _paramTableModel;
}
