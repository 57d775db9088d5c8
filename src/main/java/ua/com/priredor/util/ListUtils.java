/*
 * Small list helpers with their own functional interfaces: filterList keeps the items a predicate
 * accepts, and mapIndexed maps each item with its position; both build a new ArrayList and leave
 * the input unchanged.
 */
package ua.com.priredor.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public interface Predicate<T> {
        boolean test(T item);
    }

    public interface IndexedMapper<T, R> {
        R map(T item, int index);
    }

    public static <T> List<T> filterList(List<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : list) {
            if (predicate.test(item)) result.add(item);
        }
        return result;
    }

    public static <T, R> List<R> mapIndexed(List<T> list, IndexedMapper<T, R> mapper) {
        List<R> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(mapper.map(list.get(i), i));
        }
        return result;
    }
}
