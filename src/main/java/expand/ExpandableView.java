package expand;

/**
 * A view whose expanded state ExpandableHelper keeps; implementers are Views.
 */
public interface ExpandableView {
}
