package oracle.adfdt.view.common.binding.utils;

import java.awt.Image;
import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.DomLocation;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.ide.util.GraphicsUtils;
import oracle.javatools.icons.OracleIcons;

/**
 * Utility methods for Creators.
 */
public final class CreatorUtils {

  /**
   * Returns an icon representing the creator.  If the creator CreatorInfo has a "creatorIcon" property set,
   * that icon is used and found either from OracleIcons, or using the file path recorded in the metadata.
   * <p>
   *  If "creatorIcon" is not specified, the icon for the CreatorInfo's representative XmlComponentKey is used.
   *
   * @param dtContext the design-time context.
   * @param creator the creator.
   * @return the icon representing the creator and the XmlComponentKey it creates, null if no icon could be found.
   */
  public static Icon getIcon(JDevDesignTimeContext dtContext, CreatorInfo creator) {
    XmlKey creatorItemXmlKey = getRepresentativeXmlKey(creator);

    return getIcon(dtContext, creator, creatorItemXmlKey);
  }

  /**
   * Returns an icon representing the creator.  If the creator CreatorInfo has a "creatorIcon" property set,
   * that icon is used and found either OracleIcons, or using the file path recorded in the element's metadata.
   * <p>
   *  If "creatorIcon" is not specified, the icon for creatorXmlKey is used.
   *
   * @param dtContext the design-time context.
   * @param creator the creator.
   * @param creatorItemXmlKey the XmlComponentKey.
   * @return the icon representing the creator and the XmlComponentKey it creates, null if no icon could be found.
   */
  public static Icon getIcon(JDevDesignTimeContext dtContext, CreatorInfo creator, XmlKey creatorItemXmlKey) {
    // Use a specified creatorIcon. If none is specified, try to find one for representative name.
    String creatorIcon = creator.getPropertyValue("creatorIcon");

    // An explicit creatorIcon always wins. If it cannot be loaded, null is returned and the
    // metadata icon is not tried.
    if (creatorIcon != null) {
      return _getIconFromPath(creatorIcon);
    }

    AbstractModel model = dtContext.getXmlContext().getModel();
    return model.getXmlMetadataResolver().getSmallIcon(creatorItemXmlKey);
  }

  /**
   * Returns the representative XmlKey for the creator.
   * @param creator a CreatorInfo.
   * @return a XmlKey for the creator's "representative" element.
   */
  public static XmlKey getRepresentativeXmlKey(CreatorInfo creator) {

    QualifiedName repQName = QualifiedName.getQualifiedName(creator.getRepresentativeNamespace(),
                                                 creator.getRepresentativeLocalName());

    return ImmutableXmlKey.createElementKey(repQName);
  }

  /**
   * Returns the XmlKey for the XML that the creator produces.
   * @param creator a CreatorInfo.
   * @return a XmlKey for the element in the creator result.
   */
  public static XmlKey getXmlKey(CreatorInfo creator) {

    QualifiedName qn = QualifiedName.getQualifiedName(creator.getNamespace(), creator.getLocalName());

    return ImmutableXmlKey.createElementKey(qn);
  }

  /**
   * Provided for convenience for clients who don't need to handle the multiple CreatorInfo Location types.
   * @param domLocation the v2 CreatorInfo Location.
   * @return a DomPosition for the Location settings.
   */
  public static DomPosition getDomPosition(DomLocation domLocation) {
    DomPosition pos = null;

    // A relation not listed here leaves the result null.
    switch (domLocation.getRelation()) {

    case AFTER:
      pos = DomPositionFactory.after(domLocation.getRelativeTo());
      break;
    case BEFORE:
      pos = DomPositionFactory.before(domLocation.getRelativeTo());
      break;
    case INSIDE:
      pos = DomPositionFactory.inside(domLocation.getRelativeTo());
      break;
    }

    return pos;
  }

  /**
   * Creates an icon from an oracle icon identifier or a resource file path.
   * @param path the ${oracleIcons.<ICONID>} or a resource path.
   * @return an Icon or null if an icon could not be found.
   */
  private static Icon _getIconFromPath(String path) {
    if (path == null)
      return null;

    Icon icon;

    // Test if the creatorIcon identifies an Oracle icon.
    Matcher oracleIconMatcher = _ORACLE_ICONS.matcher(path);

    // find() matches the token anywhere in the string, and only the captured name is used. A value
    // without the token is loaded as a resource relative to this class.
    if (!oracleIconMatcher.find() || oracleIconMatcher.groupCount() != 1) {
      // Not an oracle icon, so treat as a resource path to an icon.

      try {
        Image image = GraphicsUtils.loadFromResource(path, CreatorUtils.class);

        if (image == null) {
          return null;
        }

        icon = GraphicsUtils.createImageIcon(image);
      }
      catch  (Exception e ) {
        // Load failures are logged and give null instead of throwing to the caller.
        _LOGGER.log(Level.SEVERE, "Cannot get icon for path " + path, e);
        return null;
      }
    }
    else {
      // Get the static field and get its icon path value.
      String iconFieldName = oracleIconMatcher.group(1);

      // Because \w* can match nothing, "${oracleIcons.}" yields an empty name and no icon.
      if (iconFieldName == null || "".equals(iconFieldName)) {
        return null;
      }

      try {
        // The name must be a field declared on OracleIcons. A missing field makes getDeclaredField
        // throw, which ends in the catch below.
        Field iconField = OracleIcons.class.getDeclaredField(iconFieldName);

        if (iconField == null) {
          return null;
        }

        // get(null) reads a static field. A field that is not a String fails the cast and is
        // logged like a missing one.
        String realIconPath = (String)iconField.get(null);

        if (realIconPath == null) {
          return null;
        }

        icon = OracleIcons.getIcon(realIconPath);
      }
      catch (Exception e) {
        _LOGGER.log(Level.SEVERE, OracleIcons.class.getSimpleName() +
                    "." + iconFieldName + " does not exist.", e);
        return null;
      }
    }

    return icon;
  }

  // regex for finding ${oracleIcons.<ICONID>} icons.
  private static final Pattern _ORACLE_ICONS = Pattern.compile("\\$\\{oracleIcons\\.(\\w*)\\}");

  private static final Logger _LOGGER = Logger.getLogger(CreatorUtils.class.getName());
}
