package com.symerel.commons;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class simply creates, loads and saves XML files.
 * This class is able to create files hierarchically and provide methods
 * to read/write values in those files easily.
 */
public class XMLDocument {

    /**
     * The full path of the file.
     */
    private String fileName;
    /**
     * Null until a document is loaded, created or set; most operations return null or throw while
     * it is null.
     */
    private Document document;

    /**
     * Creates a new instance associated with the given file
     *
     * @param fileName The path to the file to associated with this document
     */
    public XMLDocument(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Sets the file name associated with this document
     *
     * @param filename The path to the file to associate
     */
    public void setFilename(String filename) {
        this.fileName = filename;
    }

    /**
     * Returns the full path of the file associated with this document
     *
     * @return
     */
    public String getFilename() {
        return this.fileName;
    }

    /**
     * Sets the document
     *
     * @param document
     */
    public void setDocument(Document document) {
        this.document = document;
    }

    /**
     * Loads the document from the file named by the full path 'fileName'
     *
     * @throws SymerelXMLException if the loading is unsuccessful
     */
    public void loadFromFile() throws SymerelXMLException {

        File f = new File(fileName);
        if (!f.isFile()) {
            this.document = null;
            // The document is cleared on failure, so hasValidDocument reports false afterwards.
            throw new SymerelXMLException("Loading the document from " + fileName + " failed. File does not exist.");
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(f);
            // Merges adjacent text nodes so getTextContent and XPath see one text node per run.
            doc.normalize();
            this.document = doc;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            this.document = null;
            throw new SymerelXMLException("Loading the document from " + fileName + " failed.", e);
        }
    }

    /**
     * Returns the document saved in this instance
     *
     * @return
     */
    public Document getDocument() {
        return this.document;
    }

    /**
     * Determines whether or not this instance has a document associated with it
     *
     * @return
     */
    public boolean hasValidDocument() {
        return this.document != null;
    }

    /**
     * Saves this document to file, if possible.
     *
     * @throws SymerelXMLException if the saving process is unsuccessful
     */
    public void saveToFile() throws SymerelXMLException {
        try {
            //Use a Transformer for output
            TransformerFactory tFactory =
                    TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();

            DOMSource source = new DOMSource(document);
            File file = new File(fileName);
            // Missing parent directories and the file are created before writing; mkdirs failures
            // surface later when the file is opened.
            if (!file.isFile()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.isDirectory()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            try (PrintWriter writer = new PrintWriter(file)) {
                StreamResult result =
                        new StreamResult(writer);
                transformer.transform(source, result);
            }
        } catch (TransformerFactoryConfigurationError | IOException | TransformerException ex) {
            throw new SymerelXMLException(ex);
        }
    }

    /**
     * Evaluates an XPath expression from this document, returns the first node
     * that satisfies this criterion
     *
     * @param xpath The Xpath expression
     * @return The first node that satisfies the XPath expression
     * @throws SymerelXMLException if the operation is unsuccessful
     */
    public Node getNode(String xpath) throws SymerelXMLException {
        if (!hasValidDocument()) {
            return null;
        }
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();
        try {
            // XPath NODE evaluation gives the first match in document order, or null when nothing
            // matches.
            return (Node) xPath.evaluate(xpath, document, XPathConstants.NODE);
        } catch (XPathExpressionException ex) {
            throw new SymerelXMLException(xpath, ex);
        }
    }

    /**
     * Evalutes an XPath expression and returns a list of matching nodes
     *
     * @param xpath An XPath expression
     * @return a list of all matching nodes
     * @throws SymerelXMLException If the document is not valid, or an invalid
     * path is passed.
     */
    public NodeList getNodes(String xpath) throws SymerelXMLException {
        if (!hasValidDocument()) {
            return null;
        }
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();
        try {
            return (NodeList) xPath.evaluate(xpath, document, XPathConstants.NODESET);
        } catch (XPathExpressionException ex) {
            throw new SymerelXMLException(ex);
        }
    }

    /**
     * Creates the node named by the last path part, if possible, and appends it
     * to the node given by the preceding parts.
     *
     * @param pathParts The path parts, with the Node to create as the last part
     * @throws SymerelXMLException if the operation is unsuccessful
     */
    public void createDeepElement(String[] pathParts) throws SymerelXMLException {

        // An empty array is ignored rather than treated as an error.
        if (pathParts.length == 0) {
            return;
        }

        String[] parentPath = new String[pathParts.length - 1];
        System.arraycopy(pathParts, 0, parentPath, 0, pathParts.length - 1);
        // Every ancestor is created first, so the parent lookup below should find a node; a new
        // child is always appended even if one with that name already exists.
        fillNodes(parentPath);
        String xpath = createXpathFromRoot(parentPath);
        Node parent = getNode(xpath);
        parent.appendChild(document.createElement(pathParts[pathParts.length - 1]));
    }

    /**
     * Attemps to fill the given xpath expression with new nodes.
     *
     * @param xpath The XPath expression
     * @throws SymerelXMLException if the operation is unsuccessful
     */
    public void fillNodes(String xpath) throws SymerelXMLException {

        if (xpath == null || "".equals(xpath)) {
            throw new SymerelXMLException("Xpath cannot be null or empty");
        }
        // Empty steps are dropped by StringTokenizer, so "/a//b" becomes {"a", "b"}; predicates or
        // axes containing '/' would be split wrongly.
        StringTokenizer st = new StringTokenizer(xpath, "/");
        String[] res = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreElements()) {
            res[i++] = st.nextToken();
        }
        fillNodes(res);
    }

    /**
     * Attempts to fill the given xpath expression with new nodes if the path
     * doesn't exist already
     *
     * @param pathParts An array of each step in the XPath expressions
     * @throws SymerelXMLException if the operation is unsuccessful
     */
    public void fillNodes(String[] pathParts) throws SymerelXMLException {

        if (pathParts.length == 0) {
            return;
        }
        if (document == null) {
            throw new SymerelXMLException("Cannot create elemements on a null document");
        }
        for (String s : pathParts) {
            if (s == null) {
                throw new SymerelXMLException("You may not pass null path parts to this mathod");
            }
        }

        // the following line will be used to check if we need to add the top
        // level element (root node)
        String firstPart = pathParts[0];
        // A path that does not begin with the root tag is treated as relative to the root, so
        // {"b","c"} under root "a" becomes {"a","b","c"}.
        String rootTag = document.getDocumentElement().getTagName();
        if (!firstPart.equals(rootTag)) {
            String[] temp = new String[pathParts.length + 1];
            temp[0] = rootTag;
            System.arraycopy(pathParts, 0, temp, 1, pathParts.length);
            pathParts = temp;
        }

        Node parent = document.getDocumentElement();
        // Each prefix of the path is tested from depth 1; only missing steps are appended, and an
        // existing step becomes the parent of the next one.
        for (int k = 1; k < pathParts.length; k++) {
            String[] prefixParts = new String[k + 1];
            for (int l = 0; l <= k; l++) {
                prefixParts[l] = pathParts[l];
            }
            String xpath = createXpath(prefixParts);
            Node current = getNode(xpath);
            if (current == null) {
                // The missing step is appended under the previous step's node, then found again
                // through the same XPath.
                parent.appendChild(document.createElement(prefixParts[prefixParts.length - 1]));
            }
            if (current == null) {
                current = getNode(xpath);
            }
            parent = current;
        }

    }

    /**
     * Joins parts with '/' with no leading slash, so the expression is relative to the document
     * node: {"a","b"} gives "a/b".
     */
    private String createXpath(String[] pathParts) {
        String xpath = "";
        boolean addSlash = false;
        for (String s : pathParts) {
            if (addSlash) {
                xpath += "/";
            }
            addSlash = true;
            xpath += s;
        }
        return xpath;
    }

    /**
     * Like createXpath, but starts at the root tag when the parts do not, as fillNodes reads them:
     * {"b","c"} under root "a" gives "a/b/c".
     */
    private String createXpathFromRoot(String[] pathParts) {
        String xpath = createXpath(pathParts);
        if (document == null || document.getDocumentElement() == null || pathParts.length == 0) {
            return xpath;
        }
        String root = document.getDocumentElement().getTagName();
        return root.equals(pathParts[0]) ? xpath : root + "/" + xpath;
    }

    /**
     * Sets the value of the element given. If the element doesn't exit, this
     * method attempts to create it. If this element still cannot be created, a
     * SymerelXMLException is thrown.
     *
     * @param pathParts
     * @param value
     * @throws SymerelXMLException
     */
    public synchronized void setElementValue(String[] pathParts, String value) throws SymerelXMLException {
        String xpath = createXpath(pathParts);
        Node node = getNode(xpath);
        if (node == null) {
            // fillNodes builds the path under the root tag, so the node is looked up there.
            fillNodes(pathParts);
            node = getNode(createXpathFromRoot(pathParts));
        }
        // setTextContent replaces all existing children of the node with a single text node.
        node.setTextContent(value);
    }

    /**
     * Appends a new element to the target node, if the path leading to the
     * target node exists. Otherwise, the path is constructed entirely first.
     * The new element gets the given tag name and value.
     *
     * @param pathPartsToParent
     * @param tagName
     * @param value
     * @throws SymerelXMLException If an error occurs.
     */
    public void appendElement(String[] pathPartsToParent, String tagName, String value) throws SymerelXMLException {
        String xpath = createXpath(pathPartsToParent);
        Node node = getNode(xpath);
        if (node == null) {
            fillNodes(pathPartsToParent);
            node = getNode(createXpathFromRoot(pathPartsToParent));
        }
        try {
            // DOMException from an invalid tag name is wrapped in SymerelXMLException.
            Node n = document.createElement(tagName);
            n.setTextContent(value);
            node.appendChild(n);
        } catch (DOMException dOMException) {
            throw new SymerelXMLException(dOMException);
        }
    }

    /**
     * Gets the value of the given target XPath
     *
     * @param pathParts
     * @return
     */
    public String getElementValue(String[] pathParts) {
        String xpath = createXpath(pathParts);
        Node node = null;
        try {
            node = getNode(xpath);
            if (node == null) {
                // Parts that do not begin with the root tag are read under it, as setElementValue
                // writes them.
                node = getNode(createXpathFromRoot(pathParts));
            }
        } catch (SymerelXMLException ex) {
        }
        if (node == null) {
            return null;
        }
        return node.getTextContent();
    }

    /**
     * Creates a new empty document. If the document already exists or cannot be
     * created, this method will throw an exception.
     *
     * @param rootNode string that will be the top element of the document
     * @throws SymerelXMLException
     */
    public void createNewDocument(String rootNode) throws SymerelXMLException {
        try {
            File file = new File(fileName);
            if (file.isFile()) {
                // An existing file is never overwritten.
                throw new SymerelXMLException("Cannot create file because it already exists.");
            }
            File p = file.getParentFile();
            if (p != null && !p.isDirectory()) {
                p.mkdirs();
            }
            file.createNewFile();
            FileWriter fw = new FileWriter(file, false);
            fw.pushLine("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            // The root element is written as raw text, so rootNode must already be a valid XML
            // name.
            fw.pushLine("<" + rootNode + "></" + rootNode + ">");
            fw.close();
            // Reloading parses what was just written, so document is ready for use immediately
            // after creation.
            loadFromFile();
        } catch (IOException ex) {
            throw new SymerelXMLException(ex);
        }
    }
}
