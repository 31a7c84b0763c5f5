/*
 * Holds the result of a scan as plain data: a top-level record with a JSON object, a count, a
 * label and a list of nodes, plus a nested node type that links nodes to each other through keyed
 * maps. Each node has four relation maps (children, parents, dependencies and dependents), all
 * keyed by string and all null until their setters install one. To build the graph, create nodes,
 * install their maps, then add or remove entries. Removal tolerates a missing map but addition
 * does not. Every field is public, so the accessors add no checks.
 */
package app.scan.tree;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ScanResult {


    public JSONObject json;
    public int total;
    /**
     * getNodes returns this same list reference, so changes made through it show here too.
     */
    public List<ScanNode> nodes;
    public String label;

    public JSONObject getJson() {
        return this.json;
    }

    public int getTotal() {
        return this.total;
    }

    public List<ScanNode> getNodes() {
        return this.nodes;
    }

    public void setJson(JSONObject jsonObject) {
        this.json = jsonObject;

    }

    /**
     * Writes label, the field getLabel reads back.
     */
    public void setName(String label) {
        this.label = label;
    }

    public void setNodes(List<ScanNode> nodes) {
        this.nodes = nodes;

    }

    public void setGroupId(int depth) {
    }

    /**
     * Stores into total, which getTotal returns.
     */
    public void setId(int total) {
        this.total = total;
    }

    public String getLabel() {

        return label;
    }

    /**
     * Static, so a node can be created without an enclosing ScanResult. The relation maps are
     * independent fields, so linking a child does not add the matching parent entry on the other
     * node.
     */
    public static class ScanNode {


        public int count;
        public int priority;
        public String summary;
        public int width;
        public int rank;
        public String path;
        public ConcurrentHashMap<String, ScanNode> dependencies;
        /**
         * A plain HashMap, unlike the relation maps, so it accepts null keys and values.
         */
        public HashMap<String, String> attributes;
        public ConcurrentHashMap<String, ScanNode> dependents;
        public String title;
        public int depth;
        public int level;
        public int order;
        public int height;
        public int index;
        public String type;
        public String name;
        public String label;
        public ConcurrentHashMap<String, ScanNode> parents;
        public ConcurrentHashMap<String, ScanNode> children;

        /**
         * Writes height, which getHeight returns.
         */
        public void setDelay(int height) {

            this.height = height;
        }


        /**
         * Writes depth, which getDepth returns.
         */
        public void setGroup(int depth) {
            this.depth = depth;
        }

        public void addChild(String label, ScanNode node) {

            // Needs setScopedNodes first, because the map starts null and, unlike removeChild, this
            // does not check. ConcurrentHashMap rejects a null label or node with
            // NullPointerException. A label already present is replaced by the new node.
            this.children.put(label, node);
        }

        public String getType() {

            return type;
        }


        public void setExtraNodes(ConcurrentHashMap<String, ScanNode> dependencies) {

            this.dependencies = dependencies;
        }

        public int getIndex() {

            return index;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Does nothing while the children map is unset or the key is absent. A null key still
         * throws NullPointerException from ConcurrentHashMap.
         */
        public void removeChild(String path) {

            if (children != null) {
                children.remove(path);

            }
        }

        public void setDescription(String summary) {

            this.summary = summary;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Same null-map guard as removeChild, applied to the dependencies map.
         */
        public void removeDependency(String path) {

            if (dependencies != null) {
                dependencies.remove(path);

            }
        }

        public int getRank() {
            return rank;
        }

        public int getDepth() {
            return depth;
        }

        public String getPath() {

            return path;
        }


        /**
         * Returns the live map installed by setPendingNodes, or null if that was never called.
         */
        public ConcurrentHashMap<String, ScanNode> getDependents() {

            return dependents;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Writes order, which getOrder returns.
         */
        public void setOrder(int index) {
            this.order = index;
        }

        public int getCount() {
            return count;
        }

        public ConcurrentHashMap<String, ScanNode> getParents() {

            return parents;
        }

        public HashMap<String, String> getAttributes() {

            return attributes;
        }


        public ConcurrentHashMap<String, ScanNode> getDependencies() {

            return dependencies;
        }




        public void setCount(int count) {

            this.count = count;
        }

        /**
         * Writes label, the field getLabel returns.
         */
        public void setValue(String label) {

            this.label = label;
        }


        /**
         * Writes width, which getWidth returns.
         */
        public void setFlags(int width) {
            this.width = width;
        }


        public String getSummary() {

            return summary;
        }

        /**
         * Installs the map that getDependents exposes. No method here adds to it, so entries go in
         * through the map itself.
         */
        public void setPendingNodes(ConcurrentHashMap<String, ScanNode> dependents) {


            this.dependents = dependents;
        }


        public ConcurrentHashMap<String, ScanNode> getChildren() {

            return children;
        }


        public void setScope(String type) {

            this.type = type;
        }



        public void setExtra(String comment) {
        }

        public void setPrimaryNodes(CopyOnWriteArrayList<ScanNode> nodes) {
        }

        /**
         * Installs the parents map returned by getParents.
         */
        public void setOtherNodes(ConcurrentHashMap<String, ScanNode> parents) {
            this.parents = parents;
        }

        public int getPriority() {
            return priority;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Takes an int and writes level. The String type field is set by setScope instead.
         */
        public void setType(int level) {
            this.level = level;
        }

        public void setParams(HashMap<String, String> attributes) {

            this.attributes = attributes;
        }

        public String getName() {
            return name;
        }

        /**
         * Writes rank, which getRank returns.
         */
        public void setCategory(int index) {
            this.rank = index;
        }


        public int getOrder() {
            return order;
        }

        public void addDependency(String path, ScanNode node) {

            // Needs setExtraNodes first, because the map starts null. A null path or node throws
            // NullPointerException. An existing path is overwritten.
            this.dependencies.put(path, node);
        }

        public String getLabel() {

            return label;
        }


        /**
         * Installs the map that addChild writes into. Passing one map to two nodes makes them
         * share the same children.
         */
        public void setScopedNodes(ConcurrentHashMap<String, ScanNode> children) {

            this.children = children;
        }

        /**
         * Writes name, which getName returns.
         */
        public void setTarget(String name) {
            this.name = name;
        }

        /**
         * Writes path, which getPath returns.
         */
        public void setKey(String path) {
            this.path = path;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

}
