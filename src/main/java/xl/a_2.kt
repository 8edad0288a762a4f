package xl

/** Marks a view that stands for one address field. */
interface a_2
