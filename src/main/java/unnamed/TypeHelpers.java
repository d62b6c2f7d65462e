/*
 * Builds a folder tree from a TorrentItem's files under a root node named "/" with id -1. Each
 * path is split on "/" and walked segment by segment from the root. At each level a child folder
 * with the same name is reused, or one is created, and the last segment becomes a file node. With
 * onlySelected, only files whose selected flag is 1 are kept; a null or empty list returns the
 * bare root.
 */
package unnamed;

// The app's member of TypeHelpers: a torrent's files as a folder tree (the torrent details). Its
// library members are in src/unbuilt/java/unnamed/TypeHelpers.java (see README).

import com.github.drabetra.unchained.data.model.InnerTorrentFile;
import com.github.drabetra.unchained.data.model.TorrentItem;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.stream.Collectors;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class TypeHelpers {
   public static FileNode toFileTree(TorrentItem item, boolean onlySelected) {
    FileNode rootNode = new FileNode(new TorrentFileItem(-1, "", 0L, false, "/"));

    List<InnerTorrentFile> files = item.files;
    if (files != null && !files.isEmpty()) {
        List<InnerTorrentFile> keptFiles = (onlySelected)
                ? files.stream().filter(file -> file.selected == 1).collect(Collectors.toList())
                : files;

        for (InnerTorrentFile file : keptFiles) {
            // Example: path "/movies/a/b.mkv" splits to ["", "movies", "a", "b.mkv"]; dropping the
            // first element leaves ["movies", "a", "b.mkv"], so a path without a leading slash
            // loses its first real segment.
            List<String> ancestors = StringsKt.split(file.path, new String[]{"/"}, false, 0);
            List<String> sublist = CollectionsKt.drop(ancestors, 1);

            FileNode currentNode = rootNode;
            int index = 0;

            while (index < sublist.size()) {
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String ancestor = sublist.get(index);
                // The last segment is always added as a new file node and never merged, so two
                // files with the same path give two sibling nodes. Its path string holds the
                // parent folders only, e.g. "movies/a" for "b.mkv".
                if (index == sublist.size() - 1) {
                    // this is a file, final step
                    currentNode.children.add(
                            new FileNode(
                                    new TorrentFileItem(
                                            file.id,
                                            String.join("/", CollectionsKt.dropLast(sublist, 1)),
                                            file.bytes,
                                            file.selected == 1,
                                            ancestor
                                    )
                            )
                    );
                } else {
                    // Finds the first existing child with this folder name, so files sharing a
                    // folder end up under one node.
                    Iterator childIterator = currentNode.children.iterator();

                    FileNode currentAncestor = null;
                    while (childIterator.hasNext()) {
                        FileNode child = (FileNode) childIterator.next();
                        if (Objects.equals(child.value.name, ancestor)) {
                            currentAncestor = child;
                            break;
                        }
                    }

                    if (currentAncestor == null) {
                        // New folder nodes carry id -1, zero bytes and unselected, and their path
                        // string includes their own name, e.g. "movies/a" for folder "a".
                        currentAncestor = new FileNode(
                                new TorrentFileItem(
                                        -1,
                                        String.join("/", sublist.subList(0, index + 1)),
                                        0L,
                                        false,
                                        ancestor
                                )
                        );
                        currentNode.children.add(currentAncestor);
                    }
                    // Scans again for the first child with this name; the step above either found
                    // or appended one, so the throw below is not reached and the walk moves into
                    // that folder.
                    Iterator nodeIterator = currentNode.children.iterator();

                    FileNode nextAncestor = null;

                    FileNode member = null;

                    while (nodeIterator.hasNext()) {
                        member = (FileNode) nodeIterator.next();
                        if (Objects.equals(member.value.name, ancestor)) {
                            nextAncestor = member;
                            break;
                        }
                    }

                    if (nextAncestor == null) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    currentAncestor = nextAncestor;
                    currentNode = currentAncestor;
                }

                index++;
            }
        }
    }

    return rootNode;
}
}
